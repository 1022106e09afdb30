#!/usr/bin/env python3
"""Regenerates src/main/res/values/public.xml: every resource defined under src/main/res that an
R.java of the first commit names gets the id that R.java gives it. Run from the repo root."""
import re, glob, os, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
ids = {}
for f in glob.glob(root + '/src/main/java/**/R*.java', recursive=True):
    if not re.search(r'/R(\.\d+)?\.java$', f): continue
    cls = None
    for line in open(f, encoding='utf-8', errors='replace'):
        m = re.search(r'class (\w+)\s*\{', line)
        if m and m.group(1) != 'R': cls = m.group(1)
        m = re.search(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and cls != 'styleable':
            ids[(cls, m.group(1))] = int(m.group(2), 0)
defined = set()
layout_ids = set()
res = root + '/src/main/res'
for d in glob.glob(res + '/*'):
    base = os.path.basename(d).split('-')[0]
    for f in glob.glob(d + '/*'):
        if f.endswith('/values/public.xml'): continue
        name = os.path.basename(f).split('.')[0]
        txt = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if base != 'values':
            defined.add((base if base != 'mipmap' else 'mipmap', name))
        for m in re.finditer(r'@\+id/(\w+)', txt): layout_ids.add(m.group(1))
        if base == 'values':
            for m in re.finditer(r'<(string|color|dimen|style|attr|bool|integer|string-array|integer-array|array|plurals|fraction)\s+name="([\w.]+)"', txt):
                t = m.group(1); t = 'array' if t.endswith('array') else t
                defined.add((t, m.group(2)))
            for m in re.finditer(r'<item\s+(?:name="(\w+)"\s+type="(\w+)"|type="(\w+)"\s+name="(\w+)")', txt):
                t, n = (m.group(2), m.group(1)) if m.group(1) else (m.group(3), m.group(4))
                defined.add((t, n))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Generated: pins each resource defined here to the id that an R.java of the first commit gives it. -->',
       '<resources>']
# aapt needs attr to be the first type (0x7f01): an R.java type numbered below attr (the camera
# panel's anim is 0x7f01) cannot be pinned, so aapt numbers those resources itself
attr_type = min([v >> 16 & 0xff for (c, _), v in ids.items() if c == 'attr'] or [1])
for (t, n) in sorted(defined):
    key = (t, n.replace('.', '_'))  # style names use dots in xml, underscores in R
    # attrs stay unpinned too: an R.java of the first commit has attr at 0x7f04
    if key in ids and t != 'attr' and (ids[key] >> 16 & 0xff) >= attr_type:
        out.append(f'    <public type="{t}" name="{n}" id="0x{ids[key]:08x}"/>')
# aapt pins only ids that a values file declares: declare here the ids that layouts add
for n in sorted(layout_ids):
    if ('id', n) not in defined and ('id', n) in ids:
        out.append(f'    <item type="id" name="{n}"/>')
        out.append(f'    <public type="id" name="{n}" id="0x{ids[("id", n)]:08x}"/>')
out.append('</resources>')
open(res + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
print(len(out) - 4, 'pinned')
