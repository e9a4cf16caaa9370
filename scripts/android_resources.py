#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes), so kotlinc, javac and surefire see them.
2. Copies each AAR's res, fixed for Debian's aapt 1 (written for aapt 2), and builds one resource
   table with the app's src/main/res first, and the assets: target/app.apk, which Robolectric loads.
3. Writes an R class for every library package from its R.txt names with the final ids, and
   compiles them into target/classes. The app keeps its own hand-written R.java.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
CACHE = os.path.join(TARGET, "aar")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def read_list(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                    for member in inner.namelist():
                        # Kotlin finds top-level functions through the .kotlin_module files.
                        if member.endswith((".class", ".kotlin_module")) and not member.endswith("module-info.class"):
                            inner.extract(member, dest)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


LOCALE = re.compile(r"^([a-z]{2,3}|b\+.*|r[A-Z]{2})$")


def keep_folder(name):
    """Drops translations and qualifiers above API 29, which aapt 1 and its framework lack."""
    for q in name.split("-")[1:]:
        if LOCALE.match(q) or (re.fullmatch(r"v\d+", q) and int(q[1:]) > 29):
            return False
    return True


def fix_values(text, known, macros, declared):
    text = re.sub(r"<macro name=\"[^\"]+\">.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def android_attr(m):
        name = m.group(1)
        if name in known:
            return re.sub(r'\s+format="[^"]*"', "", m.group(0))
        local = "android_" + name
        if local in declared:
            return '<attr name="%s"/>' % local
        declared.add(local)
        return '<attr name="%s" format="float"/>' % local
    text = re.sub(r"<attr [^>]*name=\"android:(\w+)\"[^>]*/>", android_attr, text)
    text = re.sub(r"\s*<item name=\"android:(\w+)\"[^>]*>[^<]*</item>",
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    return use_macros(text, macros)


def use_macros(text, macros):
    return re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)


def fix_xml(text, known, macros):
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r"\s+android:(\w+)=\"[^\"]*\"", lambda m: m.group(0) if m.group(1) in known else "", text)
    return use_macros(text, macros)


def copy_res(aars, known):
    """Copies every AAR's res into target/aar/res/N (N its place in the list) with the aapt 1 fixes."""
    macros, declared = {}, set()
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith("res/values") and entry.endswith(".xml"):
                    for name, body in re.findall(r"<macro name=\"([^\"]+)\">(.*?)</macro>", z.read(entry).decode()):
                        macros[name] = body
    for index, aar in enumerate(aars):
        dest = os.path.join(CACHE, "res", str(index))
        with zipfile.ZipFile(aar) as z:
            entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            for entry in entries:
                folder = entry.split("/")[1]
                if not keep_folder(folder):
                    continue
                out = os.path.join(dest, entry[4:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    text = fix_values(text, known, macros, declared) if folder.startswith("values") \
                        else fix_xml(text, known, macros)
                    data = text.encode("utf-8")
                with open(out, "wb") as f:
                    f.write(data)


def library_r(aars, symbols_file, out_dir):
    """Writes R.java for each library package: its R.txt names with the ids aapt gave them."""
    final = {}
    for line in open(symbols_file):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    names = {}
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            if "R.txt" not in z.namelist():
                continue
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            entries = names.setdefault(package, set())
            for line in z.read("R.txt").decode().splitlines():
                parts = line.split(" ", 3)
                if len(parts) == 4:
                    entries.add((parts[1], parts[2], parts[0]))
    sources = []
    for package, entries in names.items():
        types = {}
        for kind, name, java_type in sorted(entries):
            java_type, value = final.get((kind, name), (java_type, "{ }" if java_type == "int[]" else "0"))
            if java_type == "int[]":
                value = "{" + value.strip("{} ") + "}"
            types.setdefault(kind, []).append("    public static %s %s = %s;" % (java_type, name, value))
        path = os.path.join(out_dir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for kind, fields in types.items():
                f.write("  public static final class %s {\n%s\n  }\n" % (kind, "\n".join(fields)))
            f.write("}\n")
        sources.append(path)
    return sources


def main():
    aars = read_list("aars.txt")
    test_aars = [a for a in read_list("test-aars.txt") if a not in aars]
    key = hashlib.sha1("\n".join(aars + ["--"] + test_aars).encode()).hexdigest()
    stamp = os.path.join(CACHE, "stamp")
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key)
    if fresh:
        shutil.rmtree(CACHE, ignore_errors=True)
        os.makedirs(CACHE)
        for aar in aars:
            unpack_classes(aar, os.path.join(TARGET, "classes"))
        for aar in test_aars:
            unpack_classes(aar, os.path.join(TARGET, "test-classes"))
        copy_res(aars, framework_attrs())
    res_root = os.path.join(CACHE, "res")
    res_dirs = [os.path.join(res_root, d) for d in sorted(os.listdir(res_root), key=int)] if os.path.isdir(res_root) else []
    symbols = os.path.join(CACHE, "symbols")
    os.makedirs(symbols, exist_ok=True)
    os.makedirs(os.path.join(CACHE, "r-unused"), exist_ok=True)
    command = ["aapt", "package", "-f", "--no-crunch", "--auto-add-overlay",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        command += ["-S", d]
    command += ["-F", os.path.join(TARGET, "app.apk"),
                "-J", os.path.join(CACHE, "r-unused"), "--output-text-symbols", symbols]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)
    # aapt 1 refuses asset names outside ASCII (the seed text has a Chinese name): added here.
    assets = os.path.join(ROOT, "src/main/assets")
    with zipfile.ZipFile(os.path.join(TARGET, "app.apk"), "a") as apk:
        for name in sorted(os.listdir(assets)):
            apk.write(os.path.join(assets, name), "assets/" + name, zipfile.ZIP_STORED)
    symbols_file = os.path.join(symbols, "R.txt")
    digest = hashlib.sha1(open(symbols_file, "rb").read()).hexdigest()
    r_stamp = os.path.join(CACHE, "r-stamp")
    if fresh or not (os.path.exists(r_stamp) and open(r_stamp).read() == digest):
        out_dir = os.path.join(CACHE, "r-java")
        shutil.rmtree(out_dir, ignore_errors=True)
        sources = library_r(aars, symbols_file, out_dir)
        subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(TARGET, "classes")] + sources,
                       check=True)
        open(r_stamp, "w").write(digest)
    open(stamp, "w").write(key)


if __name__ == "__main__":
    main()
