#!/usr/bin/env python3
"""Generate the KJV Bible text assets from Debian's bible-kjv.

Usage: python3 kjv.py <outdir>

Runs `bible -f Gen1:1-Rev22:21` once (with -f every verse is printed on one
line as "<abbrev><chapter>:<verse> <text>") and writes one file per book,
<outdir>/(English)<key>.txt, UTF-16 with a BOM, in the format all three
readers parse (ContentActivity.renderChapter, SearchActivity,
nkomo/ChatActivity.loadChapter/loadVerseRange):

    (English)<key> 1
    <strong>1</strong> <text>
    :<strong><em>1</em></strong> ... (the verse whose number equals its chapter)
    ...
    X-X-X
    (English)<key> 2
    ...

Standard library only. Prints nothing on success; fails with a message and a
non-zero exit status otherwise.
"""

import os
import re
import subprocess
import sys

# Canonical order. Asset key per book: "Genesis", "Exodus", "Daniel", "Amos"
# keep their English names, Song of Solomon is "Nnwom_mu_dwom" (lower case, as
# every reader spells it), all others are ContentActivity.bookNames[i].
# Each entry: (abbreviation printed by `bible`, asset key).
BOOKS = [
    ("Ge", "Genesis"), ("Exo", "Exodus"), ("Lev", "Lewitikos"),
    ("Num", "Numeri"), ("Deu", "Deuteronomium"), ("Josh", "Yosua"),
    ("Jdgs", "Akannifo"), ("Ruth", "Rut"), ("1Sm", "Samuel I"),
    ("2Sm", "Samuel II"), ("1Ki", "Ahemfo I"), ("2Ki", "Ahemfo II"),
    ("1Chr", "Kronika I"), ("2Chr", "Kronika II"), ("Ezra", "Esra"),
    ("Neh", "Nehemia"), ("Est", "Ester"), ("Job", "Hiob"),
    ("Psa", "Nnwom"), ("Prv", "Mmebusem"), ("Eccl", "Osenkafo"),
    ("SSol", "Nnwom_mu_dwom"), ("Isa", "Yesaia"), ("Jer", "Yeremia"),
    ("Lam", "Kwadwom"), ("Eze", "Hesekiel"), ("Dan", "Daniel"),
    ("Hos", "Hosea"), ("Joel", "Yoel"), ("Amos", "Amos"),
    ("Obad", "Obadia"), ("Jonah", "Yona"), ("Mic", "Mika"),
    ("Nahum", "Nahum"), ("Hab", "Habakuk"), ("Zep", "Sefania"),
    ("Hag", "Hagai"), ("Zec", "Sakaria"), ("Mal", "Malaki"),
    ("Mat", "Mateo"), ("Mark", "Marko"), ("Luke", "Luka"),
    ("John", "Yohane"), ("Acts", "Asomafo"), ("Rom", "Romafo"),
    ("1Cor", "Korintofo I"), ("2Cor", "Korintofo II"), ("Gal", "Galatifo"),
    ("Eph", "Efesofo"), ("Phi", "Filipifo"), ("Col", "Kolosefo"),
    ("1Th", "Tesalonikafo I"), ("2Th", "Tesalonikafo II"), ("1Tim", "Timoteo I"),
    ("2Tim", "Timoteo II"), ("Titus", "Tito"), ("Phmn", "Filemon"),
    ("Heb", "Hebrifo"), ("Jas", "Yakobo"), ("1Pet", "Petro I"),
    ("2Pet", "Petro II"), ("1Jn", "Yohane I"), ("2Jn", "Yohane II"),
    ("3Jn", "Yohane III"), ("Jude", "Yuda"), ("Rev", "Yohane_Adiyisem"),
]

EXPECTED_VERSES = 31102
EXPECTED_CHAPTERS = 1189

LINE_RE = re.compile(r"^([1-3]?[A-Za-z]+)(\d+):(\d+) (.*)$")


def fail(msg):
    sys.stderr.write("kjv.py: " + msg + "\n")
    sys.exit(1)


def read_bible():
    try:
        proc = subprocess.run(["bible", "-f", "Gen1:1-Rev22:21"],
                              stdout=subprocess.PIPE, stderr=subprocess.PIPE,
                              stdin=subprocess.DEVNULL)
    except OSError as e:
        fail("cannot run `bible` (Debian package bible-kjv): %s" % e)
    if proc.returncode != 0:
        fail("`bible` exited with %d: %s"
             % (proc.returncode, proc.stderr.decode("utf-8", "replace").strip()))
    return proc.stdout.decode("ascii").splitlines()


def parse(lines):
    """Returns [(key, [(chapter, [(verse, text), ...]), ...]), ...] in canonical order."""
    abbrev_index = {abbr: i for i, (abbr, _) in enumerate(BOOKS)}
    books = []  # list of (key, chapters)
    for line in lines:
        if not line.strip():
            continue
        m = LINE_RE.match(line)
        if not m:
            fail("unexpected line from bible: %r" % line)
        abbr, chap, verse, text = m.group(1), int(m.group(2)), int(m.group(3)), m.group(4)
        text = text.strip()
        if abbr not in abbrev_index:
            fail("unknown book abbreviation %r in %r" % (abbr, line))
        idx = abbrev_index[abbr]
        ref = "%s%d:%d" % (abbr, chap, verse)
        if not text:
            fail("empty verse text at " + ref)
        if re.search(r"[0-9<>&]", text):
            fail("verse text holds a digit or < > &: " + ref)
        if idx == len(books):  # next book in canonical order
            books.append((BOOKS[idx][1], []))
        elif idx != len(books) - 1:
            fail("book out of canonical order at " + ref)
        chapters = books[-1][1]
        if not chapters or chapters[-1][0] != chap:
            if chap != len(chapters) + 1:
                fail("chapter out of order at " + ref)
            chapters.append((chap, []))
        verses = chapters[-1][1]
        if verse != len(verses) + 1:
            fail("verse out of order at " + ref)
        verses.append((verse, text))
    if len(books) != len(BOOKS):
        fail("got %d books, expected %d" % (len(books), len(BOOKS)))
    return books


def render(key, chapters):
    out = []
    for chap, verses in chapters:
        out.append("(English)%s %d" % (key, chap))
        for verse, text in verses:
            if verse == chap:
                out.append(":<strong><em>%d</em></strong> %s" % (verse, text))
            else:
                out.append("<strong>%d</strong> %s" % (verse, text))
        out.append("X-X-X")
    return "\n".join(out) + "\n"


def main(argv):
    if len(argv) != 2:
        sys.stderr.write("usage: python3 kjv.py <outdir>\n")
        sys.exit(2)
    outdir = argv[1]
    books = parse(read_bible())

    n_verses = sum(len(v) for _, chs in books for _, v in chs)
    n_chapters = sum(len(chs) for _, chs in books)
    if n_verses != EXPECTED_VERSES:
        fail("got %d verses, expected %d" % (n_verses, EXPECTED_VERSES))
    if n_chapters != EXPECTED_CHAPTERS:
        fail("got %d chapters, expected %d" % (n_chapters, EXPECTED_CHAPTERS))

    os.makedirs(outdir, exist_ok=True)
    for key, chapters in books:
        path = os.path.join(outdir, "(English)%s.txt" % key)
        # Python's "utf-16" codec writes a byte-order mark; Java's "UTF-16"
        # decoder (used by every reader) honours it.
        with open(path, "w", encoding="utf-16", newline="\n") as f:
            f.write(render(key, chapters))


if __name__ == "__main__":
    main(sys.argv)
