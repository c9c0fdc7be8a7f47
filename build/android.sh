#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aar/{main,test}, compiles res/ with Debian's aapt into target/resources.apk and R.java,
# writes the libraries' R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f $fw ] || ! command -v unzip >/dev/null; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq && $sudo apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

# Unpack each AAR; its classes go to the class path of its scope.
unpack() { # scope-dir classes-dir
  for aar in "$t/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar/x-$1/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    fi
    mkdir -p "$2"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
  done
  return 0
}
unpack main "$t/classes"
unpack test "$t/test-classes"

# One aapt run over the app's res and every library's res; the app's own wins on duplicates.
res=(-S src/main/res)
for d in "$t"/aar/x-main/*; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$t/generated-sources/r" "$t/r-txt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $fw -J "$t/generated-sources/r" -F "$t/resources.apk" --output-text-symbols "$t/r-txt"

# Each library's R: its names (from its R.txt), the app's values (Gradle does the same).
python3 - "$t" <<'EOF'
import os, re, sys, glob
t = sys.argv[1]
app = {}
for line in open(os.path.join(t, "r-txt", "R.txt")):
    typ, kind, name, val = line.rstrip("\n").split(" ", 3)
    app[(kind, name)] = (typ, val)
own = {"com.zenlalor", "com.alibaba.verificationsdk", "lc.com.wup"}
libs = {}
for d in sorted(glob.glob(os.path.join(t, "aar", "x-main", "*"))):
    txt, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.isfile(txt) and os.path.isfile(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
    if pkg in own or pkg.startswith("com.example."):
        continue
    names = libs.setdefault(pkg, set())
    for line in open(txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in app:
            names.add((parts[1], parts[2]))
for pkg, names in libs.items():
    out = os.path.join(t, "generated-sources", "r", *pkg.split("."))
    os.makedirs(out, exist_ok=True)
    kinds = {}
    for kind, name in sorted(names):
        kinds.setdefault(kind, []).append(name)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for kind, ns in kinds.items():
            f.write("  public static final class %s {\n" % kind)
            for n in ns:
                typ, val = app[(kind, n)]
                f.write("    public static %s %s = %s;\n" % ("int[]" if typ == "int[]" else "int", n, val))
            f.write("  }\n")
        f.write("}\n")
EOF

# Robolectric finds the app's resources through this file.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.zenlalor
EOF
