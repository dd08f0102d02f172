#!/bin/bash
# Unpacks the aars that Maven copied to target/aars (their classes go to target/classes), then runs
# Debian's aapt over the app's res and assets and the aars' res: writes R for the app and for each
# aar package whose R.txt is not empty, and the resource apk that Robolectric loads.
set -e
out=$PWD/target
res=()
packages=()
for file in "$out"/aars/*.aar; do
    aar="${file%.aar}"
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && jar xf "$jar")
    done
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
packages+=(com.by.zhangying.adhelper)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
