#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar, puts its classes into target/classes
# (those of Robolectric's androidx.test AARs in target/aar-test into target/test-classes),
# makes R for the app, every library package and com.galvadex.www.newfcl with Debian's aapt,
# and tells Robolectric where the binary resources are.
set -e
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=''
pkgs=com.galvadex.www.newfcl
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  mkdir -p $d
  unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $t/classes; fi
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
for a in $t/aar-test/*.aar; do
  unzip -qo $a classes.jar -d $t/aar-x/test
  unzip -qo $t/aar-x/test/classes.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $pkgs
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.solmenix.fantasy.psl\n' \
  "$(pwd)/$t/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
