#!/usr/bin/env python3
"""Puts back into the generated R classes the framework attributes newer than API 29 that the AARs' styleables declare.
aapt2 links against framework-res.apk of API 29, so build/aar_res.py leaves them out of the styleables, but the AARs'
compiled code still reads their R fields (androidx.core reads R.styleable.ColorStateListItem_android_lStar for every
tinted colour). The ids are the platform's public ones (android.R.attr), which never change; Robolectric runs API 35."""
import os, re, sys

ADDED = {('ColorStateListItem', 'lStar'): 0x01010647}  # android.R.attr.lStar (API 31)


def add(text, styleable, name, rid):
    m = re.search(r'public static final int\[\] %s=\{([^}]*)\};' % styleable, text)
    if not m or re.search(r'int %s_android_%s=' % (styleable, name), text):
        return text
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for i in ids if i < rid)
    ids.insert(pos, rid)
    # the indices of the attributes after the added one move up by one
    text = re.sub(r'(public static final int %s_\w+=)(\d+);' % styleable,
                  lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= pos)) + ';', text)
    array = 'public static final int[] %s={\n      %s\n    };\n    public static final int %s_android_%s=%d;' % (
        styleable, ', '.join('0x%08x' % i for i in ids), styleable, name, pos)
    return text.replace(m.group(0), array, 1)


for dp, dn, fn in os.walk(sys.argv[1]):
    if 'R.java' in fn:
        path = os.path.join(dp, 'R.java')
        text = original = open(path, encoding='utf-8').read()
        for (styleable, name), rid in ADDED.items():
            text = add(text, styleable, name, rid)
        if text != original:
            open(path, 'w', encoding='utf-8').write(text)
