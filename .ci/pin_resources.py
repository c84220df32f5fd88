#!/usr/bin/env python3
"""Pins every resource under src/main/res to the number R.java gives it.

R.java is the app's own R and stays the R that compiles, so aapt must hand out the same
numbers: this writes res/values/public.xml for every resource the project defines, and
res/values/ids.xml for every view id that a layout or the code uses (aapt v1 pins an id only
when it is declared in values). Run it after adding or removing a resource.
"""
import glob, os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/pridenix/app/yixiaotong/R.java')

numbers = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        numbers[(kind, m.group(1))] = int(m.group(2))

defined = set()
for path in glob.glob(os.path.join(RES, '*/*')):
    folder, name = path.split(os.sep)[-2:]
    kind = folder.split('-')[0]
    if kind != 'values':
        defined.add((kind, name.split('.')[0]))
    elif name not in ('public.xml', 'ids.xml'):
        text = open(path, encoding='utf-8').read()
        for tag, res in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|item type="\w+")\s+name="([\w.]+)"', text):
            tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            tag = re.sub(r'item type="(\w+)"', r'\1', tag)
            defined.add((tag, res))

ids = set()
for path in glob.glob(os.path.join(RES, 'layout*/*.xml')) + glob.glob(os.path.join(RES, 'menu/*.xml')):
    ids.update(re.findall(r'@\+?id/(\w+)', open(path, encoding='utf-8').read()))
for path in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True) + \
        glob.glob(os.path.join(ROOT, 'stubs/java/**/*.java'), recursive=True):
    if not path.endswith('R.java'):
        ids.update(re.findall(r'\bR\.id\.(\w+)', open(path, encoding='utf-8').read()))
ids = sorted(i for i in ids if ('id', i) in numbers)

with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in ids:
        out.write('    <item type="id" name="%s"/>\n' % i)
    out.write('</resources>\n')

pinned = sorted(defined | {('id', i) for i in ids})
missing = [r for r in pinned if (r[0], r[1].replace('.', '_')) not in numbers]
with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in pinned:
        number = numbers.get((kind, name.replace('.', '_')))
        if number is not None:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number))
    out.write('</resources>\n')
for kind, name in missing:
    print('not in R.java: %s/%s' % (kind, name))
