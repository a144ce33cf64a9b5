#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources), argument: the stubs/ key store password.
# - unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
#   target/classes (test-only ones to target/test-classes);
# - compiles and links the libraries' and the app's resources with Debian's aapt2 against
#   framework-res.apk, pinning every id of the committed R classes (--stable-ids) and failing if
#   one differs; R classes of the library packages go to target/generated-sources/r;
# - writes Robolectric's test_config.properties and the TLS key pair served by stubs/.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP=com.app.tblnursing_v5
rm -rf "$T/r-gen" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/r-gen" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

overlays=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  case $name in monitor-*|espresso-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' > /dev/null 2>&1
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$T/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case $pkg in "$APP"|androidx.recyclerview) ;; *) packages+=("$pkg") ;; esac
  fi
done

# "type/name value" of the committed R classes; a style's "_" is "." in its resource name.
committed_ids() {
  awk '/static final class/ { type = $5 }
       type != "styleable" && match($0, /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/) {
         split(substr($0, RSTART + 17, RLENGTH - 17), field, / *= */)
         name = field[1]; if (type == "style") gsub(/_/, ".", name)
         print type "/" name, field[2] }' "$@"
}
committed_ids src/main/java/com/app/tblnursing_v5/R.java src/main/java/androidx/recyclerview/R.java \
  | awk -v app="$APP" '{ print app ":" $1 " = " $2 }' > "$T/stable-ids.txt"

rm -f "$T/flat/app.zip"
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$T/flat/app.zip" --stable-ids "$T/stable-ids.txt" \
  --java "$T/r-gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$T/resources.apk"

# Every committed id that the linked resources hold must keep its value.
committed_ids src/main/java/com/app/tblnursing_v5/R.java src/main/java/androidx/recyclerview/R.java | sort -u > "$T/ids.committed"
committed_ids "$T/r-gen/com/app/tblnursing_v5/R.java" | sort -u > "$T/ids.linked"
differ=$(join "$T/ids.committed" "$T/ids.linked" | awk '$2 != $3')
if [ -n "$differ" ]; then
  echo "Resource ids differ from the committed R classes (name committed linked):" >&2
  echo "$differ" >&2
  exit 1
fi

# The committed R classes are the ones compiled for these two packages.
rm -rf "$T/r-gen/com/app/tblnursing_v5" "$T/r-gen/androidx/recyclerview"
cp -r "$T/r-gen/." "$T/generated-sources/r/"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$APP
EOF

rm -f "$T/stubs.p12"
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
  -storetype PKCS12 -keystore "$T/stubs.p12" -storepass "$1" -keypass "$1" \
  -ext SAN=dns:api.reservations.example,dns:tbl-api.example,dns:ships.example,dns:shipapi.example 2>/dev/null
