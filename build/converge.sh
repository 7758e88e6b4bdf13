#!/bin/bash
# Keeps build/out-of-build.txt honest (not run by the build): compile, move every first-commit file that has a compile error into
# build/out-of-build.txt, and repeat until the compile passes. Errors in files that are not first-commit files
# (new files) are printed and stop the loop. Run from the repo root. Extra args go to mvn (e.g. -o).
set -u
LIST=build/out-of-build.txt
first=$(git rev-list --max-parents=0 HEAD | tail -1)
git ls-tree -r --name-only "$first" src/main/java | sed 's#^src/main/java/##' | sort > /tmp/converge.first.$$
for i in $(seq 1 ${MAX_ROUNDS:-15}); do
  log=/tmp/converge.$$.log
  # classes compiled in an earlier round from files that are out now would still resolve: start from a clean class
  # path (build/prepare.sh unpacks the AARs again)
  rm -rf target/classes target/aar/*/
  mvn -B "$@" compile > $log 2>&1
  if grep -q 'BUILD SUCCESS' $log; then echo "round $i: BUILD SUCCESS"; rm -f /tmp/converge.first.$$; exit 0; fi
  grep -E '^\[ERROR\] (file://)?/[^ ]*target/src/' $log | sed -E 's#^\[ERROR\] (file://)?/[^ ]*target/src/([^:]+):.*#\2#' | sort -u > /tmp/converge.bad.$$
  new=$(grep -E '^\[ERROR\] (file://)?/' $log | grep -v 'target/src/' | head -20)
  n=$(wc -l < /tmp/converge.bad.$$)
  if [ -n "$new" ]; then echo "round $i: errors outside first-commit sources:"; echo "$new" | cut -c1-300; fi
  comm -12 /tmp/converge.bad.$$ /tmp/converge.first.$$ > /tmp/converge.add.$$
  a=$(wc -l < /tmp/converge.add.$$)
  echo "round $i: $n files with errors, $a first-commit files moved out"
  if [ "$a" = 0 ]; then grep -E '^\[ERROR\]' $log | head -30 | cut -c1-300; rm -f /tmp/converge.*.$$; exit 1; fi
  { cat $LIST; cat /tmp/converge.add.$$; } | awk 'NR==1 && /^#/ {print; next} {print}' > $LIST.tmp
  { head -1 $LIST.tmp; tail -n +2 $LIST.tmp | sort -u; } > $LIST; rm -f $LIST.tmp
done
exit 1
