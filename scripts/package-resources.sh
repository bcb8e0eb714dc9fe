#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path and packages
# src/main/res with their resources through Debian's aapt: target/resources.ap_ for Robolectric
# and the R classes in target/generated-sources/r.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."

aars=$target/aar
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_dirs=(-S src/main/res)
packages=com.britedex.customcontrols:com.britedex.permissionscontroller

# unpack <aar> <classes dir>: extracts the AAR and its jars' classes.
unpack() {
    local dir=$aars/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
    done
    echo "$dir"
}

main_list=$(tr ':' '\n' < "$target/aars-main.txt")
for aar in $main_list; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Forms that aapt 10 rejects in newer AARs.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done

# AARs that only the tests use (androidx.test's, brought by Robolectric) give classes alone.
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    grep -qxF "$aar" <<< "$main_list" || unpack "$aar" "$target/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" "${res_dirs[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"
