#!/usr/bin/env bash
# Build step, run by Maven in generate-sources from the project's root: puts the classes of the AARs
# in target/aar on the class path (target/classes) and makes R and the resource apk that Robolectric
# reads with Debian's aapt, from the app's resources and those of the AARs.
set -e
mkdir -p target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  (cd target/classes && jar xf "../../$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    # Debian's aapt rejects <id name=…/>; <item type="id" name=…/> says the same.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
