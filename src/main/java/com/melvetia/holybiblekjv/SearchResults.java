/*
 * Builds the search screen in code. search clears the list, then scans every book's text asset on
 * a background AsyncTask. It matches each verse's tag-stripped text against the query, ignoring
 * case, and swaps in the results on the main thread. Each result's title is later parsed back into
 * book and chapter when a row is tapped. The shared results list is the adapter's data, so
 * changing it always goes with notifyDataSetChanged.
 */
package com.melvetia.holybiblekjv;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetia.holybiblekjv.utils.BookItem;
import com.melvetia.holybiblekjv.utils.BookList;
import com.melvetia.holybiblekjv.utils.BookListAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The search screen: a query box and one row per KJV verse whose text holds the query (tags
 * removed, case ignored), titled "<book> <chapter>:<verse>". A row opens SearchActivity on that
 * chapter with the query to highlight. The extras its callers send are not needed.
 */
public class SearchResults extends android.support.v7.app.AppCompatActivity {

    EditText queryField;
    TextView statusView;
    ArrayList<BookItem> results = new ArrayList<BookItem>();
    BookListAdapter resultsAdapter;
    /**
     * The query the shown results belong to; it is set only when a search finishes, so a tap sends
     * the matching query even if the box has been edited since.
     */
    String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        queryField = new EditText(this);
        queryField.setSingleLine(true);
        queryField.setHint("Word or phrase");
        root.addView(queryField);
        Button searchButton = new Button(this);
        searchButton.setText("Search");
        root.addView(searchButton);
        statusView = new TextView(this);
        root.addView(statusView);
        ListView resultList = new ListView(this);
        resultsAdapter = new BookListAdapter(this, results);
        resultList.setAdapter(resultsAdapter);
        root.addView(resultList, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a query of only spaces counts as empty.
                search(queryField.getText().toString().trim());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title has the form "<book> <chapter>:<verse>". For "Song of Solomon 2:5" the
                // last space splits off book "Song of Solomon", and the part between that space
                // and ':' gives chapter 2.
                String title = results.get(position).getTitle();
                String book = title.substring(0, title.lastIndexOf(' '));
                Intent intent = new Intent(SearchResults.this, SearchActivity.class);
                intent.putExtra("book", book);
                intent.putExtra("bookInTwi", ContentActivity.toTwiBookName(book));
                intent.putExtra("speechBook", book);
                intent.putExtra("chapter", Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1, title.indexOf(':'))));
                intent.putExtra("result", query);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads every book's asset off the main thread. The results and the query they belong to are
     * replaced together when the task ends.
     */
    private void search(final String text) {
        // Old results are removed at once, so they are not shown while the new search runs.
        results.clear();
        resultsAdapter.notifyDataSetChanged();
        if (text.length() == 0) {
            statusView.setText("Type a word or phrase to search");
            return;
        }
        statusView.setText("Searching...");
        // Runs on the thread-pool executor, so the scan does not queue behind other AsyncTasks
        // waiting on the serial executor.
        new AsyncTask<String, Integer, ArrayList<BookItem>>() {
            @Override
            protected ArrayList<BookItem> doInBackground(String... params) {
                ArrayList<BookItem> found = new ArrayList<BookItem>();
                // Both sides are lowercased in the default locale, so "LORD" matches "lord".
                String lowerText = text.toLowerCase(Locale.getDefault());
                for (String title : BookList.titles) {
                    // Asset names as ContentActivity builds them
                    String key = ContentActivity.toTwiBookName(title);
                    // These books use their English title as the asset key instead of the
                    // toTwiBookName form, and Song of Solomon has a fixed key of its own.
                    if (title.equals("Genesis") || title.equals("Exodus") || title.equals("Daniel") || title.equals("Amos")) {
                        key = title;
                    } else if (title.equals("Song of Solomon")) {
                        key = "Nnwom_mu_dwom";
                    }
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                getAssets().open("(English)" + key + ".txt"), "UTF-16"));
                        String line;
                        // Verses that come before any chapter marker are counted as chapter 1.
                        String chapter = "1";
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith("(English)")) {
                                // Chapter marker "(English)<key> <n>"
                                chapter = line.substring(line.lastIndexOf(' ') + 1);
                            } else if (line.contains("<strong>")) {
                                // "<strong>V</strong> text", or ":<strong><em>V</em></strong> text"
                                String verse = line.replaceAll("<[^>]*>", "");
                                if (verse.startsWith(":")) {
                                    verse = verse.substring(1);
                                }
                                // Everything after the first space is the verse text; the text
                                // before it is the verse number used in the title.
                                String verseText = verse.substring(verse.indexOf(' ') + 1);
                                if (verseText.toLowerCase(Locale.getDefault()).contains(lowerText)) {
                                    found.add(new BookItem(title + " " + chapter + ":" + verse.substring(0, verse.indexOf(' ')), verseText));
                                }
                            }
                        }
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<BookItem> found) {
                // The query and the results are replaced together on the main thread, so row taps
                // always use the query that produced the visible rows.
                query = text;
                results.clear();
                results.addAll(found);
                resultsAdapter.notifyDataSetChanged();
                if (found.size() == 0) {
                    statusView.setText("No result found for \"" + text + "\"");
                } else {
                    statusView.setText(found.size() + " results for \"" + text + "\"");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
