#!/usr/bin/env bash
# Links the app's resources with every AAR's res/ through Debian's aapt (Android 10), writing
# com.my.app.R and each library's R to $GEN and the resource apk that Robolectric loads to $APK.
# Usage: tools/android-res.sh AAR_DIR WORK_DIR GEN_DIR APK
# Two build-time steps let the served AARs link with this aapt; neither changes a resource:
#  W1: in the unpacked copies, the bare <id name="X"/> tags (lifecycle, savedstate, activity) are
#      rewritten as the equivalent <item type="id" name="X"/>, the form aapt v1 reads.
#  W2: a second -I, a compile-time package "android" that declares only attr/lStar at its real id
#      0x0101064f (API 31), which core >= 1.7 names in a styleable; nothing of it is packaged.
set -euo pipefail
aars=$1 work=$2 gen=$3 apk=$4
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work/x" "$gen"; mkdir -p "$work/x" "$gen"
res_args=() pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir="$work/x/$name"
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$dir/res" ]; then
    { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'  # W1
    res_args+=(-S "$dir/res")
  fi
done
stub="$work/lstar"                                                                                # W2
mkdir -p "$stub/res/values"
cat > "$stub/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$stub/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101064f"/></resources>
XML
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/lstar.apk"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$fw" -I "$stub/lstar.apk" -J "$gen" -F "$apk" --extra-packages "$extra"
