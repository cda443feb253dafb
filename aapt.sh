#!/bin/bash
# Unpacks the support library AARs and compiles the Android resources with aapt: R classes for the app
# and each library, and the resource apk that Robolectric loads.
set -e
T=target
res="-S src/main/res"
pkgs=""
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
for a in $T/aar-test/*.aar; do
  unzip -p $a classes.jar > $T/aar-test/classes.jar && unzip -qo $T/aar-test/classes.jar -d $T/test-classes
done
# The assets Robolectric serves: the tracked ones plus those made at build time (the KJV text).
rm -rf $T/assets && mkdir -p $T/assets && cp -r src/main/assets/. $T/assets/
python3 kjv.py $T/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${pkgs#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melvetia.holybiblekjv
P
