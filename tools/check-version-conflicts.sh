#!/usr/bin/env bash
# Lists dependencies where Maven's "nearest wins" picked a LOWER version than
# another path asks for (Gradle would take the highest). Pin those in
# <dependencyManagement>. usage: tools/check-version-conflicts.sh [-o]
set -euo pipefail
cd "$(dirname "$0")/.." && mkdir -p target
mvn -B "$@" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose=true > target/tree-verbose.txt 2>&1 || { tail -20 target/tree-verbose.txt; exit 1; }
grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:[a-z]+:[0-9][^:]*:[a-z]+ - omitted for conflict with [^)]+' target/tree-verbose.txt \
 | sort -u | while read -r line; do
   ga=$(echo "$line" | cut -d: -f1,2); asked=$(echo "$line" | cut -d: -f4)
   chosen=${line##*with }
   hi=$(printf '%s\n%s\n' "$asked" "$chosen" | sort -V | tail -1)
   [ "$hi" != "$chosen" ] && echo "$ga: maven chose $chosen, another path asks $asked"
 done | sort -u
