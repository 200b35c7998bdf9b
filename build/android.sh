#!/usr/bin/env bash
# Unpacks the Android libraries into target/classes and links the resources with aapt into R.java
# and target/resources.ap_, then tells Robolectric where the app is.
set -e
t=target
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for f in $t/libs/*; do
  case $f in
    *.aar)
      d=$t/aar/$(basename $f .aar)
      unzip -qo $f -d $d
      for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes -x 'META-INF/*'; done
      if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
        res+=(-S $d/res)
        pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
      fi;;
    *) unzip -qo $f -d $t/classes -x 'META-INF/*';;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $(IFS=:; echo "${pkgs[*]}")
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.inventory.spreadsheet
END
