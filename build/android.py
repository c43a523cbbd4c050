#!/usr/bin/env python3
"""Android step of the Maven build (Maven knows no AAR and no Android resources).

Given the project folder and the build folder (default: target), after maven-dependency-plugin has copied each AAR to target/aar/:
- puts each AAR's classes.jar (and libs/*.jar) into target/classes, so that they are on the
  compile and test class paths;
- copies each AAR's res/ to target/aar-res/ with the three textual changes that Debian's aapt
  needs, then links them with src/main/res against Debian's framework-res.apk, writing R for the
  app's package and for each library package, and the resource package target/resources.ap_;
- puts Robolectric's androidx.test:monitor classes (target/aar-test) into target/test-libs, which
  surefire adds to the test class path;
- writes Robolectric's test config (com/android/tools/test_config.properties) into target/test-classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(base, "target"))
classes = os.path.join(target, "classes")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)

def extract(jar, into):
    with zipfile.ZipFile(jar) as z:
        z.extractall(into, [n for n in z.namelist() if n.endswith(".class") and not n.startswith("META-INF")])


def unpack(folder):
    for aar in sorted(glob.glob(os.path.join(target, folder, "*.aar"))):
        out = aar[:-4]
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        yield out


for aar in unpack("aar-test"):
    extract(os.path.join(aar, "classes.jar"), os.path.join(target, "test-libs"))
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in unpack("aar"):
    name = os.path.basename(aar)
    for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
        if os.path.isfile(jar):
            extract(jar, classes)
    lib_manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.isfile(lib_manifest):
        packages.append(re.search(r'package="([^"]+)"', open(lib_manifest).read()).group(1))
    res = os.path.join(aar, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    out = os.path.join(target, "aar-res", name)
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(res, out)
    # Folders for Android 11 and later name framework resources that Android 10's framework-res
    # lacks; the unqualified folders serve in their place.
    for folder in glob.glob(os.path.join(out, "*-v*")):
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) > 29:
            shutil.rmtree(folder)
    macros = {}
    for path in glob.glob(os.path.join(out, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(out, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        if macros:
            # aapt predates <macro>: each @macro/ reference gets the macro's value in its place.
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            for _ in range(3):
                text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', fixed)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            fixed = fixed.replace('"@id/', '"@+id/')
        fixed = re.sub(r'(<attr[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r"\1", fixed)
        fixed = re.sub(r'(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")', r"\1\2", fixed)
        if fixed != open(path, encoding="utf-8").read():
            open(path, "w", encoding="utf-8").write(fixed)
    res_dirs.append(out)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
       "-J", gen, "-F", apk, "-S", os.path.join(base, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
extra = sorted(set(p for p in packages if p != app_package))
if extra:
    cmd += ["--extra-packages", ":".join(extra)]
if os.path.isdir(os.path.join(base, "src/main/assets")):
    cmd += ["-A", os.path.join(base, "src/main/assets")]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package={app_package}\n")
