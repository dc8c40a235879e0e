#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project root, after
# maven-dependency-plugin copied the aars to target/aars (main) and target/test-aars (test only).
# Usage: android-res.sh EXTRA_R_PACKAGE...   (packages that get an R class besides the manifest's)
set -euo pipefail
T=target
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. Unzip each aar to target/aars/NAME/ and explode its classes.jar and libs/*.jar into
#    target/classes (main aars) or target/test-classes (test-only aars, e.g. androidx.test:monitor).
explode() { # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    # aapt v1 does not know aapt2's <id name="x"/> in values: write it as <item type="id" name="x"/>
    if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode $T/aars $T/classes
explode $T/test-aars $T/test-classes

# 2. Resources: the app's res/ plus each aar's res/ as overlays. R.java for the manifest's package,
#    for each package given as argument, and for each aar that has resources (non-empty R.txt).
packages=$(IFS=:; echo "$*")
res=(-S src/main/res)
for d in $T/aars/*/; do
  [ -d "${d}res" ] && res+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
    packages=$packages${packages:+:}$pkg
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" -J "$GEN" -F $T/resources.ap_ --extra-packages "$packages"

# 3. Tell Robolectric where the manifest and the resources apk are.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
