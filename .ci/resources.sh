#!/bin/bash
# Unpacks the support library's AARs (classes onto the class path, res/ for aapt) and makes R.
set -e
cd "$(dirname "$0")/.."
t=target
res=""; pkgs=""
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
rm -rf $t/classes/META-INF
fw=$(dpkg -L android-framework-res | grep 'framework-res.apk$' | head -1)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $res \
  -I "$fw" -J $t/generated-sources/r --extra-packages "${pkgs#:}" -F $t/resources.ap_
