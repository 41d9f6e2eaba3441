#!/usr/bin/env bash
# Android resource step for a Gradle-less Maven build.
# usage: android-res.sh <basedir> <target> <framework-res.apk>
# Reads target/aar-main.txt and target/aar-test.txt (written by dependency:build-classpath,
# in Maven's class-path order), then:
#  1. unzips every AAR into target/aars/<file-name>/
#  2. unzips every classes.jar (+ libs/*.jar) into target/classes (test-scope AARs too, so that kotlinc's test
#     compile, whose output is target/test-classes, can see their nested classes)
#  3. runs Debian's aapt (v1) over src/main/res + every AAR res/ -> R.java for the app package
#     (target/generated-sources/r) and, via --extra-packages, for every library package that has resources
#     (moved to target/generated-sources/r-libs), + target/resources.ap_
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# dagger-android-support's classes are pointed at AndroidX on the way (jetify.py), as Gradle's Jetifier does.
set -euo pipefail
base=$1; target=$2; fw=$3
app_pkg=com.telmelia.android
manifest=$base/src/main/AndroidManifest.xml
aars=$target/aars
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$aars" "$target/classes" "$gen"

fw_api=$(aapt dump badging "$fw" 2>/dev/null | sed -n "s/.*versionCode='\([0-9]*\)'.*/\1/p" | head -1)
: "${fw_api:=29}"

res_args=()
extra_pkgs=()

# aapt v1 rejects two constructs that aapt2 (AGP) accepts in newer AARs; rewrite them in the unpacked copy:
#  - <id name="x"/>                                   -> <item type="id" name="x"/>   (lifecycle 2.3+, savedstate 1.1+ ...)
#  - <attr format="..." name="android:x"/> in styleables -> <attr name="android:x"/>   (constraintlayout 2.1+)
#  - "@id/x" in layouts etc. used before the "@+id/x" that defines it -> "@+id/x"  (material 1.4 layouts)
#  - res/*-vNN dirs with NN > the framework's API level are dropped: they reference framework resources
#    (e.g. @android:color/system_neutral1_1000, API 31) that framework-res.apk doesn't have (material 1.5+)
normalize_res() {
  local res=$1 f d v
  [ -d "$res" ] || return 0
  for d in "$res"/*-v[0-9]*; do
    [ -d "$d" ] || continue
    v=$(basename "$d" | sed -E 's/.*-v([0-9]+)$/\1/; s/.*-v([0-9]+)-.*/\1/')
    case $v in (*[!0-9]*|'') continue;; esac
    if [ "$v" -gt "$fw_api" ]; then rm -rf "$d"; fi
  done
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

  for f in "$res"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      "$f"
  done
}

unpack_list() { # <list-file> <classes-dir> <collect-res:yes|no>
  local list=$1 classes=$2 collect=$3 aar d pkg j
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    d=$aars/$(basename "$aar" .aar)
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
      done
      case $(basename "$aar") in
        (dagger-android-support-*) python3 "$base/src/build/jetify.py" "$classes/dagger/android/support";;
      esac
      rm -f "$classes/META-INF/MANIFEST.MF"
      [ -n "${AAPT_NO_NORMALIZE:-}" ] || normalize_res "$d/res"
      touch "$d/.unpacked"
    fi
    if [ "$collect" = yes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && extra_pkgs+=("$pkg")
    fi
  done < <(tr ':' '\n' < "$list")
}

unpack_list "$target/aar-main.txt" "$target/classes" yes
unpack_list "$target/aar-test.txt" "$target/classes" no

extra=$(IFS=:; echo "${extra_pkgs[*]}")
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
set -x
aapt package -f -m \
  --auto-add-overlay \
  ${AAPT_EXTRA_FLAGS:-} \
  -M "$manifest" \
  -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" \
  ${assets[@]+"${assets[@]}"} \
  --custom-package "$app_pkg" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
set +x
# The libraries' R classes (~2.5 MB of source each) are only needed by javac and at run time: move them to a
# second source root that kotlinc isn't given (its <sourceDirs> lists src/main/java and generated-sources/r only).
libgen=$target/generated-sources/r-libs
rm -rf "$libgen"; mkdir -p "$libgen"
app_r=${app_pkg//.//}/R.java
(cd "$gen" && find . -name R.java ! -path "./$app_r" | while read -r f; do
   mkdir -p "$libgen/$(dirname "$f")"; mv "$f" "$libgen/$f"; done)

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-res: ${#extra_pkgs[@]} library packages, R.java in $gen, apk $target/resources.ap_"
