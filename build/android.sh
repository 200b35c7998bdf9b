#!/usr/bin/env bash
# Copies the Android libraries of android-libs.txt (AARs, which Maven puts on no class path, with
# their closure) into target/libs, unpacks them into target/classes, links the resources with aapt
# into R.java and target/resources.ap_, then tells Robolectric where the app is.
# $1: the mvn that runs this build.
set -e
t=target
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version>'
  echo '<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.6.1</version><configuration><outputDirectory>libs</outputDirectory><artifactItems>'
  while IFS=: read g a v type; do
    echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type></artifactItem>"
  done < build/android-libs.txt
  echo '</artifactItems></configuration></plugin></plugins></build></project>'
} > $t/libs.xml
"$1" -q -B -f $t/libs.xml dependency:copy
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
