#!/usr/bin/env bash
# Copies src/main/java to the build's source folder, less the first-commit files that are not in
# the build yet. The list is kept once, in README.md between the build-excludes markers: each line's
# first `path` (relative to src/main/java; a folder ends with /) is left out.
# usage: prepare-sources.sh BASEDIR OUTDIR
set -euo pipefail
base=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
sed -n '/<!-- build-excludes -->/,/<!-- \/build-excludes -->/p' "$base/README.md" \
  | sed -n 's/^- `\([^`]*\)`.*/\1/p' | while read -r p; do
    [ -e "$out/$p" ] || { echo "prepare-sources: $p is listed but does not exist" >&2; exit 1; }
    rm -rf "${out:?}/$p"
  done
