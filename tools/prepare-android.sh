#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after maven-dependency-plugin
# has copied the AARs to target/aar/main (compile+runtime scope) and target/aar/test (test scope).
# Makes from them what javac and Robolectric need:
#   * the classes of every AAR (classes.jar, libs/*.jar) -> target/classes or target/test-classes
#   * R.java for the app and for every AAR's package     -> target/generated-sources/r
#   * the compiled resources (resources.arsc, binary XML) -> target/resources.ap_
#   * com/android/tools/test_config.properties           -> target/test-classes (tells Robolectric
#     where the manifest, the resource apk and the R package are)
# Needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res
set -euo pipefail

basedir=$(cd "${1:?usage: prepare-android.sh BASEDIR [TARGETDIR]}" && pwd)
target=$(mkdir -p "${2:-$basedir/target}" && cd "${2:-$basedir/target}" && pwd)
manifest=$basedir/src/main/AndroidManifest.xml
res_dir=$basedir/src/main/res
assets_dir=$basedir/src/main/assets
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
apk=$target/resources.ap_
r_dir=$target/generated-sources/r

command -v "$aapt" >/dev/null || { echo "prepare-android: aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "prepare-android: $framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. explode the AARs of one scope; their classes go where javac and surefire look anyway.
#    The stamp holds the list of AAR file names (with versions): redone only when it changes
#    (copy-dependencies keeps the repository's old mtimes, so mtimes can't tell).
explode() { # $1 = main|test, $2 = class output directory
  local dir=$target/aar/$1 out=$2 stamp=$target/aar/$1.stamp list aar jar
  [ -d "$dir" ] || return 0
  list=$(cd "$dir" && ls -1 -- *.aar 2>/dev/null || true)
  if [ -d "$out" ] && [ -f "$stamp" ] && [ "$list" = "$(cat "$stamp")" ]; then return 0; fi
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}"
    unzip -qo "$aar" -d "${aar%.aar}"
    for jar in "${aar%.aar}/classes.jar" "${aar%.aar}"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  printf '%s' "$list" > "$stamp"
}
explode main "$target/classes"
explode test "$target/test-classes"

# 2. aapt: R.java (the app's and one per library package, same ids) and the resource apk.
#    Skipped when nothing it reads is newer than the apk (src/main itself: assets/ added or removed).
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
inputs=("$manifest" "$res_dir" "$0")
[ -d "$assets_dir" ] && inputs+=("$assets_dir")
[ -f "$target/aar/main.stamp" ] && inputs+=("$target/aar/main.stamp")
if [ -f "$apk" ] && [ -d "$r_dir/${package//.//}" ] && ! [ "$basedir/src/main" -nt "$apk" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "prepare-android: resources up to date"
else
  args=(-S "$res_dir")   # first -S wins on a name clash: the app's res overrides the libraries'
  pkgs=()
  for dir in "$target/aar/main"/*/; do
    [ -d "${dir}res" ] && args+=(-S "${dir}res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && [ "$p" != "$package" ] && pkgs+=("$p")
  done
  [ -d "$assets_dir" ] && args+=(-A "$assets_dir")
  [ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
  rm -rf "$r_dir" && mkdir -p "$r_dir"
  "$aapt" package -f -m --auto-add-overlay \
      -M "$manifest" -I "$framework" -J "$r_dir" -F "$apk" "${args[@]}"
  echo "prepare-android: $apk and R.java for $package and $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages"
fi

# 3. Robolectric reads this from the test class path (as Android Gradle Plugin would write it)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$package
PROPS
