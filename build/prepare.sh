#!/usr/bin/env bash
# Build step before compiling (run by Maven in generate-sources):
# 1. puts the classes of every AAR that Maven fetched (target/aar) into target/classes (test-only ones into target/test-classes);
# 2. links src/main/res with the libraries' res through Debian's aapt into target/app.apk and R classes;
# 3. copies the sources to compile (src/main/java and stubs/java, less build/excluded.txt) to target/selected-src;
# 4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/libres $T/gen
pkgs=()
resargs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r=$T/libres/$n
    if [ ! -d "$r" ]; then
      cp -r "$d/res" "$r"
      # Folders for API 30 and later need a newer framework than aapt links against.
      find "$r" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
      # aapt 1 knows no <macro>, no API 31 attribute android:lStar, and no attribute declared twice.
      find "$r" -name '*.xml' -path '*values*' -print0 | xargs -0 sed -i -E \
        -e 's#<attr name="android:lStar"/>##g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#<id name=#<item type="id" name=#g'
      python3 build/fix_libres.py "$r"
    fi
    resargs+=(-S "$r")
  fi
done
# AARs that only the tests use go on the test class path.
for aar in $T/aar-test/*.aar; do
  n=$(basename "$aar" .aar)
  if [ ! -f $T/aar/$n.aar ] && [ ! -d $T/aar-x/$n ]; then
    mkdir -p $T/aar-x/$n $T/test-classes && unzip -qo "$aar" -d $T/aar-x/$n
    unzip -qo $T/aar-x/$n/classes.jar -d $T/test-classes -x 'META-INF/MANIFEST.MF'
  fi
done
# Gaps below the ids pinned in public.xml are padded so that aapt 1 can place them.
rm -rf $T/pad && mkdir -p $T/pad/values
python3 build/pad_public.py src/main/res $T/pad/values/pad.xml $T/libres
rm -rf $T/selected-src $T/r-src && mkdir -p $T/selected-src $T/r-src
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.ixrevan.android$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/pad "${resargs[@]}" \
  -A src/main/assets -I $FW -J $T/r-src --extra-packages "$extra" -F $T/app.apk
# Library code reads R.styleable.ColorStateListItem_android_lStar: it is the local lStar here.
find $T/r-src -name R.java -print0 | xargs -0 sed -i -E \
  's#^(\s*)public static int ColorStateListItem_lStar *= *(.*)$#&\n\1public static int ColorStateListItem_android_lStar = \2#'
# Sources to compile
python3 - <<'PY'
import os, shutil
out = 'target/selected-src'
skip = {l.strip() for l in open('build/excluded.txt') if l.strip() and not l.startswith('#')}
for top in ('src/main/java', 'stubs/java', 'target/r-src'):
    for d, _, fs in os.walk(top):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), top)
            if top == 'src/main/java' and rel in skip or not f.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(d, f), os.path.join(out, rel))
PY
# Robolectric finds the linked app here
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixrevan.android
P
