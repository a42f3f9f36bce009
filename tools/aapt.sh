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
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_"
