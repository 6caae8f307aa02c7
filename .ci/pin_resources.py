#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource defined under src/main/res to the id
that the first commit's R.java gives it, and declares the pinned ids (aapt does not take @+id/ in
layouts as definitions). Run it after adding resources."""
import os
import re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
R = open(os.path.join(ROOT, "src/main/java/com/syvero/baby/R.java"), encoding="utf-8").read()

ids = {}
for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", R, re.S):
    for name, value in re.findall(r"int (\w+)=(0x[0-9a-f]+);", block.group(2)):
        ids[(block.group(1), name)] = value

defined = {}  # (type, R name) -> name in the resources
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(RES, folder))):
        if f == "public.xml":
            continue
        if kind != "values":
            defined[(kind, f.split(".")[0])] = f.split(".")[0]
        if not f.endswith(".xml"):
            continue
        text = open(os.path.join(RES, folder, f), encoding="utf-8").read()
        for tag, attrs in re.findall(r"<([\w-]+)\b([^>]*)>", text):
            name = re.search(r'\bname="([^"]+)"', attrs)
            typ = re.search(r'\btype="(\w+)"', attrs)
            kind2 = {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                     "item": typ and typ.group(1)}.get(tag, tag)
            if name and kind2 and (tag != "attr" or "format" in attrs):
                defined[(kind2, name.group(1).replace(".", "_"))] = name.group(1)
        for name in re.findall(r"@\+id/(\w+)", text):
            defined[("id", name)] = name

pinned = sorted((ids[k], k) for k in defined if k in ids)
out = ['<?xml version="1.0" encoding="utf-8"?>',
       "<!-- Written by .ci/pin_resources.py from R.java. -->", "<resources>"]
out += ['    <item type="id" name="%s"/>' % k[1] for v, k in pinned if k[0] == "id"]
out += ['    <public type="%s" name="%s" id="%s"/>' % (k[0], defined[k], v) for v, k in pinned]
out.append("</resources>")
open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8").write("\n".join(out) + "\n")
