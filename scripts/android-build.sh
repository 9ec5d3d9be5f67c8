#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (see pom.xml): unpacks the support library AARs
# that maven-dependency-plugin copied to target/aars, puts their classes on the class path, and
# makes R.java and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
unpacked=$target/aars-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test:monitor comes with Robolectric and belongs to the tests alone.
    classes=$target/classes
    case "$name" in androidx.test.*) classes=$target/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -I "$framework" \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
