#!/bin/bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar, puts their classes
# on the class path (target/classes), compiles the resources with aapt into R.java and
# target/resources.ap_, and tells Robolectric where the app's manifest and resources are.
set -e
root=$(pwd)
cd target
rm -rf aars && mkdir -p aars generated-sources/r classes test-classes/com/android/tools
for aar in aar/*.aar; do unzip -qo "$aar" -d "aars/$(basename "$aar" .aar)"; done
# aapt v1 rejects the short <id> form that newer AARs use
sed -i 's/<id /<item type="id" /g' aars/*/res/values*/*.xml
for jar in aars/*/classes.jar aars/*/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | paste -sd:)
resources=$(for res in aars/*/res; do [ -d "$res" ] && echo "-S $res"; done)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" $resources \
    -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.welmeza.quotesforlife
END
