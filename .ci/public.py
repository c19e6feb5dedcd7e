#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: pins each resource that src/main/res defines to its id in
# com/renbelor/R.java, so that aapt gives the binary resources the ids the code was compiled with.
# Run it after adding a resource: python3 .ci/public.py
import os, re
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
r_java = open(os.path.join(ROOT, "src/main/java/com/renbelor/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"\tpublic static final class (\w+) \{(.*?)\n\t\}", r_java, re.S):
    if block.group(1) != "styleable":
        for name, value in re.findall(r"int (\w+) = (0x[0-9a-f]+);", block.group(2)):
            ids[(block.group(1), name)] = value
defined = set()
values_tags = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
               "integer": "integer", "attr": "attr", "array": "array", "string-array": "array",
               "integer-array": "array"}
for folder in os.listdir(RES):
    kind = folder.split("-")[0]
    for file in os.listdir(os.path.join(RES, folder)):
        path = os.path.join(RES, folder, file)
        if kind != "values":
            defined.add((kind, file.split(".")[0]))
        elif file != "public.xml":
            text = open(path, encoding="utf-8").read()
            for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([\w.]+)\"", text):
                if tag in values_tags:
                    defined.add((values_tags[tag], name.replace(".", "_")))
            for kind2, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                defined.add((kind2, name))
            for kind2, name in re.findall(r"<item\s+name=\"(\w+)\"\s+type=\"(\w+)\"", text):
                defined.add((name, kind2)[::-1])
styles = {}
for folder in os.listdir(RES):
    if folder.startswith("values"):
        for file in os.listdir(os.path.join(RES, folder)):
            for name in re.findall(r"<style\s+name=\"([\w.]+)\"", open(os.path.join(RES, folder, file), encoding="utf-8").read()):
                styles[name.replace(".", "_")] = name
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Written by .ci/public.py from R.java: do not edit by hand. -->", "<resources>"]
for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
    if (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, styles.get(name, name) if kind == "style" else name, value))
lines.append("</resources>")
open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
