#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes, and has Debian's aapt make R for the app and for every
# library package with resources, plus the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r/tmp"

unpack_classes() { # $1: jar, $2: where
    unzip -qq -o "$1" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
}

res_args=() packages=()
for aar in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unpack_classes "$d/classes.jar" "$T/classes"
    for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unpack_classes "$jar" "$T/classes"; done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res_args+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        # the first commit holds the barcode scanner's R classes with fixed ids
        case "$pkg" in me.dm7.*) ;; *) packages+=("$pkg") ;; esac
    fi
done
for aar in "$T"/aar-test/*.aar; do
    d="$T/aar-x/test-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    unpack_classes "$d/classes.jar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r/tmp" \
    -F "$T/resources.ap_"
# keep only the R classes: the app holds its own Manifest.java
(cd "$T/generated-sources/r/tmp" && find . -name R.java -exec cp --parents {} .. \;)
rm -rf "$T/generated-sources/r/tmp"
