#!/usr/bin/env bash
# Makes R.java for every R package that the code uses (one id set for all) and the resources apk
# with the Robolectric test_config.properties that points at it. $1: the module's target folder.
set -e
cd "$(dirname "$0")/.."
out=$1; gen=$out/generated-sources/r; cfg=$out/robolectric/com/android/tools
mkdir -p "$gen" "$cfg"
res=()
for d in aars/target/aar/*/res; do res+=(-S "$d"); done
# R packages: the AARs', each imported X.R, and the packages of files that use R unqualified;
# the hand-written R classes keep theirs.
pkgs=$( { grep -ho 'package="[^"]*"' aars/target/aar/*/AndroidManifest.xml | cut -d'"' -f2
  grep -rhoE '^import [a-z0-9_.]+\.R;?$' src/main/java | sed -E 's/import (.*)\.R;?/\1/'
  grep -rlE '(^|[^.a-zA-Z_])R\.[a-z]+\.' src/main/java | xargs grep -hoE '^package [a-z0-9_.]+' | cut -d' ' -f2
} | grep -vxE 'com.tuya.speaker|com.tuya.dimencompat|com.tuya.smart.encrypteddb|com.tuya.smart.stat.db' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets --extra-packages "$pkgs" -F "$out/resources.ap_"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.tuya.speaker
android_merged_assets=$PWD/src/main/assets
CFG
