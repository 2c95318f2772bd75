#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: the classes of the app's own libraries go to
# target/classes, those of test-only ones (Robolectric's androidx.test) to target/test-classes.
# Then Debian's aapt compiles the app's and the libraries' resources into target/resources.ap_
# and writes R.java for each package; test_config.properties tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    out=$t/test-classes
    if [ -f "$t/aars/main/$name.aar" ]; then
        out=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.solletor.BirthdayMovieMaker
PROPS
