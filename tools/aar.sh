#!/bin/bash
# Unpacks each AAR in $1/aars into $1/aar/<name>/: its classes all go into $1/aar-classes.jar,
# its res/ stays for aapt and its package is listed in $1/aar-packages.txt.
set -e
out=$1
rm -rf "$out/aar" "$out/aar-classes"
mkdir -p "$out/aar" "$out/aar-classes"
: > "$out/aar-packages.txt"
for f in "$out"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d="$out/aar/$name"
  unzip -q -o "$f" -d "$d"
  # META-INF is left out, but for the .kotlin_module files that Kotlin needs to find top-level functions.
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out/aar-classes" -x 'META-INF/*' && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$out/aar-classes" 2>/dev/null || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out/aar-classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$out/aar-packages.txt"
  else
    rm -rf "$d/res"
  fi
done
# Debian's aapt is older than these AARs: it takes ids only as <item type="id">, and refuses to
# redefine android: attrs, which constraintlayout 2.x declares with a format.
for v in "$out"/aar/*/res/values/values.xml; do
  sed -i -E 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$v"
done
# material 1.4.0 names two ids in its layouts before any layout defines them.
sed -i 's#"@id/material_#"@+id/material_#g' "$out"/aar/material-*/res/layout/material_*.xml
# chucker's layouts do the same with their own ids.
sed -i 's#"@id/#"@+id/#g' "$out"/aar/library-3.*/res/layout/chucker_*.xml
rm -f "$out/aar-classes.jar"
(cd "$out/aar-classes" && jar cf ../aar-classes.jar .)
