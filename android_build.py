#!/usr/bin/env python3
"""Run by Maven: resolves the Android libraries (ROOTS and their dependencies, the highest version
winning), unpacks their classes into target/classes, links the resources with aapt into
target/resources.apk for Robolectric, and compiles the libraries' R classes.
Usage: android_build.py LOCAL_REPOSITORY"""
import os, re, shutil, subprocess, sys, urllib.error, urllib.request, zipfile
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

ROOTS = ["androidx.activity:activity-compose:1.9.3", "androidx.navigation:navigation-compose:2.8.6",
         "androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7", "androidx.compose.ui:ui-android:1.7.6",
         "androidx.compose.foundation:foundation-android:1.7.6", "androidx.compose.material3:material3-android:1.3.1",
         "androidx.webkit:webkit:1.12.1", "com.onesignal:OneSignal:4.8.12", "androidx.test:monitor:1.8.0",
         "androidx.compose.ui:ui-test-junit4-android:1.7.6"]
REMOTE, LOCAL = "https://repo.maven.apache.org/maven2/", sys.argv[1]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SKIPPED_GROUPS = ("org.jetbrains.kotlin", "junit")  # given by pom.xml itself
CHECKED_IN_R = ("com.example.wallpaperapp", "androidx.cardview")  # R classes under src/main/java
CLASSES, LIBRARIES, GENERATED = "target/classes", "target/android-libraries", "target/generated-r"


def fetch(path):
    local = os.path.join(LOCAL, path)
    if not os.path.exists(local):
        try:
            data = urllib.request.urlopen(REMOTE + path, timeout=60).read()
        except urllib.error.HTTPError:
            return None
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with open(local + ".part", "wb") as f:
            f.write(data)
        os.replace(local + ".part", local)
    return local


def directory(ga):
    group, artifact = ga.split(":")
    return f"{group.replace('.', '/')}/{artifact}/"


def artifact_path(ga, version, extension):
    return f"{directory(ga)}{version}/{ga.split(':')[1]}-{version}.{extension}"


def order(version):
    return [(1, int(p)) if p.isdigit() else (0, p) for p in re.split(r"[.-]", version)] + [(0.5, "")]


def pick(ga, spec):
    """A version, or the highest served one in a range such as [1.7.6] or [19.0.0, 23.0.99]."""
    low, comma, high = spec.strip("[]() ").partition(",")
    if not spec.startswith(("[", "(")) or not comma:
        return low
    served = re.findall(r"<version>([^<]+)</version>", urllib.request.urlopen(
        REMOTE + directory(ga) + "maven-metadata.xml", timeout=60).read().decode())
    return max((v for v in served if order(low.strip()) <= order(v) <= order(high.strip())), key=order)


POMS = {}


def pom(ga, version):
    """(packaging, dependencies, managed versions); a version that is not served (lifecycle 2.8.3 of
    some modules) reads as empty, and a constraint of its group raises it."""
    if (ga, version) not in POMS:
        found = fetch(artifact_path(ga, version, "pom"))
        root = ET.parse(found).getroot() if found else ET.Element("project")
        for element in root.iter():
            element.tag = element.tag.split("}")[-1]
        listed = lambda path: [(d.findtext("groupId") + ":" + d.findtext("artifactId"), d.findtext("version") or "",
                                d.findtext("scope") or "compile", d.findtext("optional")) for d in root.findall(path)]
        dependencies = [(dependency, pick(dependency, v)) for dependency, v, scope, optional in listed("dependencies/dependency")
                        if scope in ("compile", "runtime") and optional != "true"
                        and dependency.split(":")[0] not in SKIPPED_GROUPS]
        managed = {dependency: v for dependency, v, _, _ in listed("dependencyManagement/dependencies/dependency")}
        POMS[(ga, version)] = (root.findtext("packaging") or "jar", dependencies, managed)
    return POMS[(ga, version)]


def resolve():
    best = {}

    def want(ga, version):
        if ga not in best or order(version) > order(best[ga]):
            best[ga] = version
            return True
        return False

    for root in ROOTS:
        want(*root.rsplit(":", 1))
    changed = True
    while changed:
        changed, seen, todo = False, set(), [root.rsplit(":", 1)[0] for root in ROOTS]
        while todo:
            ga = todo.pop()
            if ga not in seen:
                seen.add(ga)
                for dependency, version in pom(ga, best[ga])[1]:
                    changed |= want(dependency, version)
                    todo.append(dependency)
                # X-android and X-jvm at a version mean X at that version too.
                changed |= want(re.sub(r"-(android|jvm)$", "", ga), best[ga])
        for ga in seen:
            for constrained, version in pom(ga, best[ga])[2].items():
                for platform in (constrained, constrained + "-android", constrained + "-jvm"):
                    if platform in seen:
                        changed |= want(platform, pick(constrained, version))
    return [(ga, best[ga]) for ga in sorted(seen)]


def download(entry):
    if pom(*entry)[0] != "pom":
        return fetch(artifact_path(*entry, "aar")) or fetch(artifact_path(*entry, "jar"))


def unpack_jar(archive):
    for name in archive.namelist():
        if not name.endswith(("/", "module-info.class")) and not name.startswith("META-INF/versions/"):
            path = os.path.join(CLASSES, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            # Service files from several jars (coroutines-android and -test) are joined, not replaced.
            with open(path, "ab" if name.startswith("META-INF/services/") else "wb") as f:
                f.write(archive.read(name))


def unpack():
    entries = resolve()
    with ThreadPoolExecutor(8) as pool:
        files = list(pool.map(download, entries))
    for (ga, _), file in zip(entries, files):
        if not file:
            continue
        with zipfile.ZipFile(file) as outer:
            if not file.endswith(".aar"):
                unpack_jar(outer)
            for name in outer.namelist():
                if name == "classes.jar" or name.startswith("libs/") and name.endswith(".jar"):
                    with zipfile.ZipFile(outer.open(name)) as inner:
                        unpack_jar(inner)
            outer.extractall(os.path.join(LIBRARIES, ga.replace(":", "_")),
                             [n for n in outer.namelist() if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
    for folder, _, names in os.walk(LIBRARIES):
        for name in names if os.path.basename(folder).startswith("values") else ():
            # Debian's aapt v1 wants <item type="id">, and its framework has no lStar.
            path = os.path.join(folder, name)
            text = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', open(path, encoding="utf-8").read())
            open(path, "w", encoding="utf-8").write(re.sub(r".*android:lStar.*\n", "", text))


def main():
    stamp = LIBRARIES + ".stamp"
    if not os.path.exists(stamp) or open(stamp).read() != str(ROOTS):
        shutil.rmtree(LIBRARIES, ignore_errors=True)
        unpack()
        open(stamp, "w").write(str(ROOTS))
    shutil.rmtree(GENERATED, ignore_errors=True)
    os.makedirs(GENERATED)
    libraries = [os.path.join(LIBRARIES, library) for library in sorted(os.listdir(LIBRARIES))]
    command = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
               "-F", "target/resources.apk", "-J", GENERATED, "--output-text-symbols", GENERATED, "-S", "src/main/res"]
    for library in libraries:
        command += ["-S", os.path.join(library, "res")] if os.path.isdir(os.path.join(library, "res")) else []
    subprocess.run(command, check=True)
    # Each library's R class holds its own symbols with the ids of the whole table.
    final = {}
    for line in open(os.path.join(GENERATED, "R.txt")):
        kind, type_, name, value = line.rstrip("\n").split(" ", 3)
        final[(type_, name)] = f"public static {kind} {name} = {value};"
    sources = []
    for library in libraries:
        manifest = open(os.path.join(library, "AndroidManifest.xml")).read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if not os.path.exists(os.path.join(library, "R.txt")) or package in CHECKED_IN_R:
            continue
        types = {}
        for line in open(os.path.join(library, "R.txt")):
            _, type_, name, _ = line.split(" ", 3)
            types.setdefault(type_, []).append(final.get((type_, name), ""))
        sources.append(os.path.join(GENERATED, package.replace(".", "/"), "R.java"))
        os.makedirs(os.path.dirname(sources[-1]), exist_ok=True)
        with open(sources[-1], "w") as f:
            f.write(f"package {package};\npublic final class R {{\n")
            for type_, fields in types.items():
                f.write(f"public static final class {type_} {{\n" + "\n".join(fields) + "\n}\n")
            f.write("}\n")
    subprocess.run(["javac", "-nowarn", "-d", CLASSES] + sources, check=True)


main()
