#!/usr/bin/env bash
# Maven puts no AAR on a classpath: this unpacks the AARs that it copied to target/aar, their classes into
# target/classes, and makes with Debian's aapt the R classes of the app and of every library (one run, one
# set of ids) and the resource package that Robolectric loads (target/resources.ap_).
set -e
cd target
mkdir -p classes generated-sources/r
res=(-S ../src/main/res)
pkgs=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="x"/> in values
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
