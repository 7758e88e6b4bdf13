#!/bin/bash
# Runs in generate-sources (exec-maven-plugin), from the project directory.
#  1. lays src/main/java, less the files named in build/out-of-build.txt, into target/src (hard links)
#  2. unzips every AAR copied by maven-dependency-plugin, puts its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs into target/test-classes)
#  3. aapt (v1, Debian) compiles src/main/res + every AAR's res into target/resources.ap_ and R.java files, for the
#     app's package and for every other R package that the sources in the build use
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
shopt -s nullglob

# 1. the sources in the build
rm -rf $T/src
cp -al src/main/java $T/src 2>/dev/null || cp -a src/main/java $T/src
{ grep -vE '^[[:space:]]*(#|$)' build/out-of-build.txt || true; } | sed 's#^src/main/java/##' | (cd $T/src && xargs -r -d '\n' rm -f --)

KNOWN=$T/framework-attrs.txt   # public android:attr names that $FRAMEWORK defines
[ -s $KNOWN ] || { aapt dump resources "$FRAMEWORK" 2>/dev/null || true; } |
  sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\): flags=0x40000000.*#\1#p' | sort -u > $KNOWN

# aapt v1 does not understand some aapt2-era syntax found in current AAR res folders; rewrite it once after unzipping
fix_res() {  # $1 = res dir
  # framework-res.apk is API 29: drop resource variants for API 30+ (they use lStar, system_neutral*, ...)
  find "$1" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?' -exec rm -rf {} +
  # aapt v1 wants ids declared before use: let layouts create the ids they reference
  find "$1" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  local vals; vals=$(find "$1" -path '*/values*/*.xml')
  [ -n "$vals" ] || return 0
  sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $vals
  # styleables naming framework attrs newer than $FRAMEWORK (android:lStar, API 31) -> drop that entry
  for a in $(grep -ohE '<attr name="android:[A-Za-z0-9_]+"' $vals | sed 's/.*android://; s/"//' | sort -u | comm -23 - $KNOWN); do
    sed -i "/<attr name=\"android:$a\"/d" $vals
  done
  # <macro name="m">value</macro> (API 31+/aapt2 only): inline every @macro/m, then drop the definitions
  local script; script=$(sed -n -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1(["<])|\2\\1|g#p' $vals)
  if [ -n "$script" ]; then
    grep -rl '@macro/' "$1" | xargs -r sed -i -E "$script"
    sed -i '/<macro name=/d' $vals
  fi
}
for f in $T/aar/*.aar $T/aar-test/*.aar; do
  d=${f%.aar}
  [ ! -d "$d" ] || continue            # already unpacked by an earlier build
  unzip -qo "$f" -d "$d"
  out=$T/classes; [[ $f == $T/aar-test/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -d "$d/res" ] && fix_res "$d/res"
done

res_args=(-S src/main/res)
rm -rf $T/rtxt $T/generated-sources/r; mkdir -p $T/rtxt $T/generated-sources/r
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cat "$d/R.txt" >> $T/rtxt/$pkg 2>/dev/null || true
done

# the app's own R packages: every package whose R the sources in the build import or use unqualified, less those
# whose R.java is one of the sources
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
own=$( {
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-zA-Z]+)?;?[[:space:]]*$' $T/src | sed -E 's/^import //; s/;?[[:space:]]*$//; s/\.R(\.[a-zA-Z]+)?$//'
  grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|attr|styleable|raw|menu|xml|anim|bool|integer|array|font|plurals|mipmap|animator)\.' $T/src |
    xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' | xargs -r sed -s -n -E '1,/^package/s/^package[[:space:]]+([a-zA-Z0-9_.]+).*/\1/p'
} | sort -u | grep -vxF "$app" | while read -r p; do [ -f "$T/src/${p//.//}/R.java" ] || [ -f "$T/rtxt/$p" ] || echo "$p"; done | paste -sd: ) || true

aapt package -f -m --auto-add-overlay --no-version-vectors -A src/main/assets \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$( (cd $T/rtxt && ls; echo "$own" | tr : '\n') | grep . | paste -sd:)" -J $T/generated-sources/r -F $T/resources.ap_

# aapt writes every symbol into every library R.java (~2.5 MB each); keep only what the library's R.txt lists
for f in $T/rtxt/*; do
  r=$T/generated-sources/r/$(basename "$f" | tr . /)/R.java
  awk 'NR==FNR { keep[$2" "$3]=1; next }
       /^[ \t]*\/\*/ { c=1 } c { if (/\*\//) c=0; next }
       /public static final class / { cls=$5; print; next }
       skip { if (/;/) skip=0; next }
       /public static final int/ { n=$0; sub(/^.*public static final int(\[\])? */,"",n); sub(/[ =].*/,"",n)
         if (!((cls" "n) in keep)) { if (!/;/) skip=1; next } }
       { print }' "$f" "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done

# styleable entries of framework attrs newer than $FRAMEWORK (android:lStar) were dropped above, but library code
# still reads their index fields: give each the index of the library's own attr of the same name (never set here)
python3 - $T/rtxt $T/generated-sources/r <<'PY'
import os, re, sys
rtxt, rdir = sys.argv[1:3]
for pkg in os.listdir(rtxt):
    path = os.path.join(rdir, *pkg.split('.'), 'R.java')
    wanted = re.findall(r'^int styleable (\w+)_android_(\w+) ', open(os.path.join(rtxt, pkg)).read(), re.M)
    if not wanted or not os.path.exists(path):
        continue
    src = open(path).read()
    extra = ''.join(f'        public static final int {s}_android_{a} = {m.group(1)};\n' for s, a in set(wanted)
                    if f' {s}_android_{a} =' not in src and f' {s}_android_{a}=' not in src
                    for m in [re.search(rf' {s}_{a} ?= ?(\d+);', src)] if m)
    if extra:
        i = src.index('public static final class styleable')
        i = src.index('\n', i) + 1
        open(path, 'w').write(src[:i] + extra + src[i:])
PY

# Robolectric (binary resources mode) reads this from the test class path
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
