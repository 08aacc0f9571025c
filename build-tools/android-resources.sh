#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ to aapt) and runs
# Debian's aapt (and sqlite3, for the database asset) to make R.java and the resource apk that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
res_args=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  mkdir -p "$out"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || true
    done
    [ "$scope" = main ] && [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  done
done
mkdir -p "$target/generated-sources/aapt" "$target/android"
# The app copies assets/datatwo.sqlite on first run: made here from the readable schema.
rm -rf "$target/assets" && cp -r "$base/src/main/assets" "$target/assets"
sqlite3 "$target/assets/datatwo.sqlite" < "$base/src/main/schema/datatwo.sql"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/aapt" \
  --extra-packages android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview:butterknife \
  -F "$target/android/resources.ap_"
