#!/usr/bin/env bash
# Build step run by Maven (generate-sources): picks the sources that are in the build,
# puts the AARs' classes on the class path and links the resources with aapt into R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; T=${T#$PWD/}
FW=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: every file of src/main/java except those build/excluded.txt names (a path,
#    or a folder ending in /); a line "!path" brings a path back in; the longest match wins
#    (an exact path beats its folder; "!x/" beats "x/").
rm -rf $T/src-in && mkdir -p $T/src-in
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s*#.*//' > $T/excluded.lst || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) |
  awk 'function best(p, a, k,  i, m) { m=0; for (i=1;i<=k;i++) if ((p==a[i] || (a[i] ~ /\/$/ && index(p,a[i])==1)) && length(a[i])>m) m=length(a[i]); return m }
       NR==FNR { if (substr($0,1,1)=="!") inc[++ni]=substr($0,2); else exc[++ne]=$0; next }
       (i = best($0, inc, ni)) >= (e = best($0, exc, ne)) && (i > 0 || e == 0)' $T/excluded.lst - > $T/included.lst
while read -r p; do mkdir -p "$T/src-in/$(dirname "$p")"; ln -s "$PWD/src/main/java/$p" "$T/src-in/$p"; done < $T/included.lst
# Tests of code not yet in: build/excluded-tests.txt (paths under src/test/java).
rm -rf $T/test-in && mkdir -p $T/test-in
(cd src/test/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
  grep -vxF -f <(grep -v '^\s*\(#\|$\)' build/excluded-tests.txt 2>/dev/null || true) |
  while read -r p; do mkdir -p "$T/test-in/$(dirname "$p")"; ln -s "$PWD/src/test/java/$p" "$T/test-in/$p"; done

# 2. AAR classes (and their libs/*.jar) into target/classes and target/aar-test-classes.
unpack() { # from-dir to-dir
  for f in "$1"-files/*.aar; do
    [ -f "$f" ] || continue
    a="$1/$(basename "$f" .aar)"
    [ -d "$a" ] || { mkdir -p "$a"; unzip -qo "$f" -d "$a"; }
    [ -f "$a/classes.jar" ] || continue
    [ -f "$a/.unpacked" ] && continue
    unzip -qo "$a/classes.jar" -d "$2"
    for j in "$a"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2"; }; done
    touch "$a/.unpacked"
  done
}
mkdir -p $T/classes $T/aar-test-classes
unpack $T/aar $T/classes
[ -d $T/aar-test-files ] && unpack $T/aar-test $T/aar-test-classes

# 2b. The native image library's stand-in, which System.loadLibrary("image") finds on
#     java.library.path ($T/native; surefire's argLine and build/start.sh give it).
c=stubs/lib/com/brasavia/image/libimage.c
if [ ! $T/native/libimage.so -nt $c ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $T/native && cc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libimage.so $c
fi

# 3. Resources, linked only when an input changed.
stamp=$( (find src/main/res src/main/assets src/main/AndroidManifest.xml build/rclasses.txt build/rpackages.txt build/prepare.sh -type f 2>/dev/null | sort | xargs cat; ls $T/aar) | md5sum | cut -c1-32)
if [ -f $T/res.stamp ] && [ "$(cat $T/res.stamp)" = "$stamp" ] && [ -f $T/resources.ap_ ]; then exit 0; fi
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r
pkgs=() ; sargs=()
for a in $T/aar/*/; do
  n=$(basename "$a")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$a/res" ] || continue
  cp -r "$a/res" $T/aar-res/$n
  # aapt v1 reads neither <id name=…/>, android:lStar (API 31: an app attr android_lStar keeps
  # the styleable's index and field name), nor format= on android: attrs.
  find $T/aar-res/$n -path '*values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
    -e 's#(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g; s#(<attr) format="[^"]*"([^>]*name="android:)#\1\2#g' {} +
  sargs+=(-S $T/aar-res/$n)
done
extra=$( (printf '%s\n' "${pkgs[@]}"; grep -v '^\s*\(#\|$\)' build/rpackages.txt) | sort -u | paste -sd: )
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${sargs[@]}" "${assets[@]}" -I $FW --extra-packages "$extra" -F $T/resources.ap_

# The AARs' own R classes are needed only when their code runs: compiled here, once a link.
mkdir -p $T/aar-r
for p in "${pkgs[@]}"; do
  grep -qx "$p" build/rpackages.txt && continue
  f=$T/generated-sources/r/${p//.//}/R.java; [ -f "$f" ] && mkdir -p "$T/aar-r/${p//.//}" && mv "$f" "$T/aar-r/${p//.//}/"
done
find $T/aar-r -name R.java > $T/aar-r.lst
javac -nowarn -d $T/classes @$T/aar-r.lst

# 4. The code's resource-constant classes (res.LayoutIds, app.res.Id, …): each is R.<type>
#    of the app under the name build/rclasses.txt gives it.
R=$T/generated-sources/r/com/drabelia/student/R.java
grep -v '^\s*\(#\|$\)' build/rclasses.txt | while read -r cls types; do
  pkg=${cls%.*}; name=${cls##*.}; dir=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class $name {"
    for type in $types; do
      awk -v t="$type" '$0 ~ "public static final class "t" \\{" {on=1; next} on && /^    }/ {on=0}
        on && /public static final int(\[\])? / { sub(/=.*/, ""); n=$NF; a=($4=="int[]")
          print "  public static final int" (a?"[]":"") " " n " = com.drabelia.student.R." t "." n ";" }' "$R"
    done | awk '{ if (!seen[$5]++) print }'
    echo "}"; } > "$dir/$name.java"
done

# 5. Robolectric reads the linked resources from here.
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath -m $T)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.drabelia.student
EOF
echo "$stamp" > $T/res.stamp
