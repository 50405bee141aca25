#!/usr/bin/env bash
# Android glue for a plain Maven build (run by exec-maven-plugin in generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied: classes.jar + libs/*.jar go into
#     the main (or, for test-scope AARs, the test) output directory; res/ and assets/ stay for aapt;
#  2. runs Debian's aapt once over the app's res/ (first, so it wins) and every AAR's res/:
#     R.java (final ids) for the app package, every AAR package with resources and the extra
#     packages given, plus the resources apk that Robolectric loads (test_config.properties).
# Usage: android-res.sh <manifest> <app-res> <app-assets> <main-aars> <test-aars> <classes-dir>
#                       <test-classes-dir> <r-java-out> <resources-apk> [extra:packages]
set -euo pipefail
manifest=$1 appres=$2 appassets=$3 main_aars=$4 test_aars=$5 classes=$6 test_classes=$7 gen=$8 apk=$9
extra=${10:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

explode() { # <dir holding the copied .aar files> <where their classes go>
  local aars=$1 out=$2 aar dir jar
  [ -d "$aars" ] || return 0
  mkdir -p "$out"
  while IFS= read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -qq -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if unzip -Z1 "$jar" | grep -q '^META-INF/'; then
        unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ] # 11: nothing but META-INF
      else
        unzip -qq -o "$jar" -d "$out"
      fi
    done
  done < <(find "$aars" -name '*.aar' | LC_ALL=C sort)
}
explode "$main_aars" "$classes"
explode "$test_aars" "$test_classes"

res_args=(-S "$appres")
asset_args=()
[ -d "$appassets" ] && asset_args+=(-A "$appassets")
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && asset_args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1)")
  fi
done < <(find "$main_aars" -mindepth 2 -name AndroidManifest.xml | LC_ALL=C sort)
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | tr ':' '\n' | LC_ALL=C sort -u | paste -sd: -)

rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra_pkgs" \
  -F "$apk"
# The app writes its own Manifest class (its permission names), so aapt's copy is not kept.
find "$gen" -name Manifest.java -delete
