#!/bin/bash
# Copies the sources that the build compiles into one folder (run at generate-sources):
# src/main/java less the files named in build-exclude.txt (paths under src/main/java; # comments),
# and stubs/ (the stand-ins). Kotlin and javac both compile that folder.
# usage: main-sources.sh BASEDIR OUTDIR
set -euo pipefail
base=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$out.all"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/build-exclude.txt" | sort -u > "$out.excluded"
comm -23 "$out.all" "$out.excluded" > "$out.list"
tar -C "$base/src/main/java" -cf - -T "$out.list" | tar -C "$out" -xf -
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$out/"
echo "main-sources: $(find "$out" -type f | wc -l) files ($(wc -l < "$out.excluded") excluded)"
