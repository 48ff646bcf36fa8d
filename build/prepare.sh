#!/usr/bin/env bash
# Build step run by Maven (generate-sources): stages the sources that are in the build,
# puts the AARs' classes on the class path, links the resources with Debian's aapt into R,
# and writes the config that points Robolectric at the manifest and the linked resources.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
fw=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java less build/excluded-sources.txt (paths relative to src/main/java),
#    plus the library stand-ins in stubs/ (all but stubs/backend, which goes with the tests)
rm -rf $t/staged-src && mkdir -p $t/staged-src
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxF -f "$root/build/excluded-sources.txt" | tar -cf - -T - | tar -xf - -C "$root/$t/staged-src")
for d in stubs/*/; do
  [ "$d" = stubs/backend/ ] && continue
  (cd "$d" && tar -cf - . | tar -xf - -C "$root/$t/staged-src")
done

# 2. AARs unpacked one folder each; their classes onto the class path (the compiled classes of an
#    earlier build are removed, so that a file taken out of the build can't be found there)
rm -rf $t/classes $t/kotlin-classes
mkdir -p $t/classes $t/aars
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$f" classes.jar -d "$d" 2>/dev/null || true
  if [ -f "$d"/classes.jar ] && [ "$(unzip -p "$d"/classes.jar | grep -ac 'android/support/')" -gt 0 ]; then
    # built on the old support library: rewritten to AndroidX first
    mkdir -p $t/aar-jetified
    java -cp "$(ls $t/jetifier/*.jar | paste -sd: -)" build/Jetify.java "$f" $t/aar-jetified/"$(basename "$f")"
    f=$t/aar-jetified/"$(basename "$f")"
  fi
  unzip -qo "$f" -d "$d"
done
for a in $t/aars/*/; do
  for j in "$a"classes.jar "$a"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
done

# 3. resources
res=() pkgs=()
for a in $t/aars/*/; do
  [ -d "$a"res ] && [ -n "$(ls -A "$a"res)" ] || continue
  # aapt v1: no <id name=""/>, and no format on a framework attribute
  vals=("$a"res/values*) lays=("$a"res/layout*)
  [ ${#vals[@]} -gt 0 ] && grep -rlE '<id name=|format="[a-z|]*" name="android:' "${vals[@]}" | xargs -r sed -i -E \
    -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[a-z|]*" name="(android:[^"]*)"|<attr name="\1"|g' || true
  # aapt v1: an id referenced before the view that declares it
  [ ${#lays[@]} -gt 0 ] && grep -rl '"@id/' "${lays[@]}" | xargs -r sed -i 's|"@id/|"@+id/|g' || true
  res+=(-S "$a"res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a"AndroidManifest.xml | head -1)")
done
rm -rf $t/generated-sources/r $t/assets && mkdir -p $t/generated-sources/r $t/assets
for a in $t/aars/*/assets/; do [ -d "$a" ] && cp -r "$a". $t/assets/; done
extra=$(printf '%s\n' com.zaldezo.base "${pkgs[@]}" | sort -u | grep -vx com.zaldezo.provider | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $t/assets -I $fw -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"

# 4. Robolectric's test config
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.zaldezo.provider
PROPS
