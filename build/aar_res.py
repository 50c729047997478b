#!/usr/bin/env python3
"""Copies each AAR's res/ into target/aar-res/<name>/ in a form Debian's aapt2 (API 29) reads:
<id> tags become <item type="id">, @id/ in files may come before its @+id/, <macro> values are put in place of @macro/ references, an attr
declared twice in one declare-styleable is kept once, and framework names that API 29 lacks
(android:lStar, system colours of API 31+) and folders for API 30+ are left out."""
import os, re, shutil, subprocess, sys

src, dst, framework = sys.argv[1], sys.argv[2], sys.argv[3]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'android:(\w+/[\w.]+)', dump))
API = re.compile(r'-v(\d+)(?=$|-)')
FRAMEWORK_REF = re.compile(r'(?:@|\?)android:(\w+)/([\w.]+)|name="android:([\w.]+)"')


def unknown_framework_name(text):
    for m in FRAMEWORK_REF.finditer(text):
        name = f'{m.group(1)}/{m.group(2)}' if m.group(1) else f'attr/{m.group(3)}'
        if name not in known:
            return True
    return False


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr [^>]*name="([^"]+)"', line)
            if a and (a.group(1) in seen or unknown_framework_name(line)):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    # items of styles/themes that name framework attributes API 29 lacks
    text = '\n'.join(l for l in text.split('\n') if not ('<item' in l and unknown_framework_name(l)))
    return text


for aar in sorted(os.listdir(src)):
    res = os.path.join(src, aar, 'res')
    if not os.path.isdir(res) or re.search(r'-28\.0\.0$|^(common|runtime|livedata|livedata-core|viewmodel)-1\.1\.1$', aar):
        continue
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(res, d, f), encoding='utf-8').read()):
                    macros[name] = value.strip()
    out = os.path.join(dst, aar)
    for d in os.listdir(res):
        m = API.search(d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(out, d), exist_ok=True)
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                shutil.copy(p, os.path.join(out, d, f))
                continue
            text = open(p, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if d.startswith('values'):
                text = fix_values(text, macros)
            elif unknown_framework_name(text):
                continue
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(out, d, f), 'w', encoding='utf-8').write(text)
