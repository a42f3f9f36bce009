#!/bin/bash
# Packages src/main/res with each AAR's res (unpacked by tools/aar.sh into $1) against Debian's
# framework-res.apk: R classes for the app and every library package go to $2/generated-sources/r,
# the resource table to $2/resources.ap_ for Robolectric.
set -e
aar=$1
out=$2
root=$(cd "$(dirname "$0")/.." && pwd)
args=()
for r in "$aar"/*/res; do [ -d "$r" ] && args+=(-S "$r"); done
# us.zoom.videomeetings: the meeting SDK's pieces read their resources through its own R.
pkgs=$( (sort -u "$aar/../aar-packages.txt"; echo us.zoom.videomeetings) | grep -vx com.zalriren.snaphomework | paste -sd: -)
# This aapt knows no res/navigation: the graphs go in as xml resources, and R.navigation names
# their ids below.
nav="$out/generated-res"
rm -rf "$nav" "$out/generated-sources/r"
mkdir -p "$nav/xml" "$out/generated-sources/r"
cp "$root"/src/main/res/navigation/*.xml "$nav/xml/" 2>/dev/null || true
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>navigation' \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -S "$nav" "${args[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$root/src/main/assets" -F "$out/resources.ap_"
r="$out/generated-sources/r/com/zalriren/snaphomework/R.java"
names=$(ls "$root"/src/main/res/navigation/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//')
if [ -n "$names" ]; then
  fields=$(for n in $names; do
    sed -n "/public static final class xml {/,/}/s/.*public static final int $n=\(0x[0-9a-f]*\);/        public static final int $n=\1;/p" "$r"
  done)
  head -n -1 "$r" > "$r.tmp"
  printf '    public static final class navigation {\n%s\n    }\n}\n' "$fields" >> "$r.tmp"
  mv "$r.tmp" "$r"
fi
