#!/usr/bin/env python3
"""Builds the resource table with Debian's aapt, each resource pinned to its id in the given R.java.

Usage: aapt.py <project dir> <build dir>
Copies src/main/res to <build>/res, adds values/public.xml (an entry for every resource of R.java that
res defines) and values/ids.xml (every id of R.java), runs aapt into <build>/resources.ap_ and writes
<build>/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

project, build = sys.argv[1], sys.argv[2]
main = os.path.join(project, "src", "main")
r_java = os.path.join(main, "java", "cn", "bravibex", "mobile", "android", "R.java")
res_in, res_out = os.path.join(main, "res"), os.path.join(build, "res")
framework = "/usr/share/android-framework-res/framework-res.apk"

ids = {}  # (type, name) -> value
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2))

defined = {}  # (type, R name) -> resource name
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "string-array": "array", "integer-array": "array", "array": "array", "attr": "attr",
               "bool": "bool", "integer": "integer", "drawable": "drawable"}
for folder in sorted(os.listdir(res_in)) if os.path.isdir(res_in) else []:
    kind = folder.split("-")[0]
    for f in os.listdir(os.path.join(res_in, folder)):
        path = os.path.join(res_in, folder, f)
        if kind != "values":
            name = f.split(".")[0]
            defined[(kind, name)] = name
            continue
        for el in ET.parse(path).getroot().iter():
            t = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag)
            name = el.get("name")
            if t and name and not name.startswith("android:"):
                defined[(t, name.replace(".", "_"))] = name

shutil.rmtree(res_out, ignore_errors=True)
shutil.copytree(res_in, res_out) if os.path.isdir(res_in) else os.makedirs(res_out)
values = os.path.join(res_out, "values")
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for (kind, name) in sorted(ids):
        if kind == "id" and (kind, name) not in defined:
            out.write('  <item type="id" name="%s"/>\n' % name)
    out.write("</resources>\n")
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if kind == "id" or (kind, name) in defined:
            out.write('  <public type="%s" name="%s" id="0x%08x"/>\n'
                      % (kind, defined.get((kind, name), name), value))
    out.write("</resources>\n")

apk = os.path.join(build, "resources.ap_")
manifest = os.path.join(main, "AndroidManifest.xml")
assets = os.path.join(main, "assets")
cmd = ["aapt", "package", "-f", "-M", manifest, "-S", res_out, "-I", framework, "-F", apk]
if os.path.isdir(assets):
    cmd[5:5] = ["-A", assets]
subprocess.run(cmd, check=True)

with open(os.path.join(build, "test_config.properties"), "w") as out:
    out.write("android_resource_apk=%s\n" % apk)
    out.write("android_merged_manifest=%s\n" % manifest)
    out.write("android_merged_assets=%s\n" % assets)
    out.write("android_custom_package=cn.bravibex.mobile.android\n")
