#!/usr/bin/env bash
# The source trees that the build compiles: src/main/java and stubs/src, and the tests of src/test/java, less the
# files that not-in-build.txt lists (one path a line, relative to the repository's root; # starts a comment).
# usage: app-sources.sh <basedir> <out-dir> [<list> [<test-out-dir>]]
set -euo pipefail
base=$1; out=$2; list=${3:-$base/not-in-build.txt}; test_out=${4:-}
rm -rf "$out"; mkdir -p "$out"
cp -al "$base/src/main/java/." "$out/"
if [ -d "$base/stubs/src" ]; then cp -al "$base/stubs/src/." "$out/"; fi
if [ -f "$list" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^src/main/java/##' -e 's#^stubs/src/##' \
    "$list" | (cd "$out" && xargs -r rm -f)
fi
if [ -n "$test_out" ]; then
  rm -rf "$test_out"; mkdir -p "$test_out"
  if [ -d "$base/src/test/java" ]; then cp -al "$base/src/test/java/." "$test_out/"; fi
  if [ -f "$list" ]; then
    sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -n -e 's#^src/test/java/##p' "$list" | (cd "$test_out" && xargs -r rm -f)
  fi
fi
echo "app-sources: $(find "$out" -name '*.kt' | wc -l) Kotlin and $(find "$out" -name '*.java' | wc -l) Java files"
