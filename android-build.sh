#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, puts their classes into target/classes and compiles the resources with
# Debian's aapt2 into target/resources.ap_ (read by Robolectric) and R.java files.
set -euo pipefail
cd "$(dirname "$0")"
T=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/classes $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aar-files/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  if [ -d "$dir/res" ]; then
    # Debian's framework (API 29) has no android:lStar
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' {} +
    $AAPT2 compile --dir "$dir/res" -o "$T/flat/$(basename "$dir").zip"
    res_args+=(-R "$T/flat/$(basename "$dir").zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # material3 and navigation keep the R classes committed under src/main/java
    case "$pkg" in androidx.compose.material3|androidx.navigation.common|"") ;; *) packages+=("$pkg") ;; esac
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# the app's resources come last: they override the libraries', and public.xml pins the ids
$AAPT2 compile --dir src/main/res -o $T/flat/app.zip
$AAPT2 link --auto-add-overlay --no-version-vectors \
  --manifest src/main/AndroidManifest.xml -A src/main/assets "${res_args[@]}" -R $T/flat/app.zip -I $FRAMEWORK \
  -o $T/resources.ap_ --java $T/generated-sources/r ${extra:+--extra-packages "$extra"}
