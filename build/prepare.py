"""Build step run by Maven at generate-sources (no Android SDK or Gradle here).

Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into
target/classes), makes R and the resource APK with Debian's aapt, generates the view bindings
from the layouts, unpacks the test-only AARs and writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
MAIN = os.path.join(ROOT, "src", "main")
APP_PACKAGE = "hfqz.aimh.tkap"
BINDING_PACKAGE = "flc.ast.databinding"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "{http://schemas.android.com/apk/res/android}"


def unpack_aars():
    res_dirs, packages = [], []
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        out = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
        if not os.path.exists(out + ".done"):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
            open(out + ".done", "w").close()
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        package = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot().get("package")
        if package and package not in packages:
            packages.append(package)
    return res_dirs, packages


def unpack_test_aars():
    """Test-only AARs (androidx.test for Robolectric): their classes go to target/test-classes."""
    classes = os.path.join(TARGET, "test-classes")
    main = set(os.listdir(os.path.join(TARGET, "aars")))
    for aar in sorted(glob.glob(os.path.join(TARGET, "test-aars", "*.aar"))):
        if os.path.basename(aar) in main:
            continue
        with zipfile.ZipFile(aar) as z, zipfile.ZipFile(z.open("classes.jar")) as jar:
            jar.extractall(classes, [n for n in jar.namelist() if not n.startswith("META-INF/")])


def run_aapt(res_dirs, packages):
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(MAIN, "AndroidManifest.xml"), "-S", os.path.join(MAIN, "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(os.path.join(MAIN, "assets")):
        cmd += ["-A", os.path.join(MAIN, "assets")]
    cmd += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages + ["com.sample.app"]),
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)


def camel(name, upper):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    text = "".join(p[0].upper() + p[1:] for p in parts)
    return text if upper else text[0].lower() + text[1:]


def view_class(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def generate_binding(layout, out_dir):
    name = os.path.basename(layout)[:-4]
    cls = camel(name, True) + "Binding"
    fields, binds = [], []

    def visit(element, is_root=False):
        view_id = element.get(ANDROID + "id")
        if view_id and view_id.startswith("@+id/"):
            rid = view_id[5:]
            field = camel(rid, False)
            if element.tag == "include":
                included = element.get("layout").split("/")[1]
                kind = camel(included, True) + "Binding"
                binds.append("%s.bind(root.findViewById(R.id.%s))" % (kind, rid))
            else:
                kind = view_class(element.tag)
                # An <include android:id> renames the included root, so the root is bound as itself.
                binds.append("(%s) root" % kind if is_root else "root.findViewById(R.id.%s)" % rid)
            fields.append((kind, field))
        for child in element:
            visit(child)

    visit(ET.parse(layout).getroot(), True)
    lines = ["package %s;" % BINDING_PACKAGE, "", "import android.view.View;", "",
             "import %s.R;" % APP_PACKAGE, "",
             "/** Generated at build time from layout/%s.xml. */" % name,
             "public final class %s {" % cls, "    private final View root;"]
    lines += ["    public final %s %s;" % f for f in fields]
    lines += ["", "    private %s(View root) {" % cls, "        this.root = root;"]
    lines += ["        this.%s = %s;" % (f[1], b) for f, b in zip(fields, binds)]
    lines += ["    }", "", "    public View getRoot() {", "        return root;", "    }", "",
              "    public static %s bind(View root) {" % cls, "        return new %s(root);" % cls, "    }", "}", ""]
    with open(os.path.join(out_dir, cls + ".java"), "w") as f:
        f.write("\n".join(lines))


def generate_bindings():
    out_dir = os.path.join(TARGET, "generated-sources", "binding", *BINDING_PACKAGE.split("."))
    os.makedirs(out_dir, exist_ok=True)
    for layout in glob.glob(os.path.join(MAIN, "res", "layout", "*.xml")):
        generate_binding(layout, out_dir)


def write_test_config():
    out_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(out_dir, exist_ok=True)
    with open(os.path.join(out_dir, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(MAIN, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(MAIN, "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    res, pkgs = unpack_aars()
    run_aapt(res, pkgs)
    generate_bindings()
    unpack_test_aars()
    write_test_config()
    sys.exit(0)
