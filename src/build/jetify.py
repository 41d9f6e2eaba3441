#!/usr/bin/env python3
"""Points the class files of a pre-AndroidX library at the AndroidX classes, as Gradle's Jetifier does.
dagger-android-support 2.23.2, the last release that still has HasActivityInjector beside it, names the
old support library; the app uses it with AndroidX fragments.
usage: jetify.py <class-file-or-dir>..."""
import os
import re
import struct
import sys

MAP = {
    'android/support/annotation/Nullable': 'androidx/annotation/Nullable',
    'android/support/v4/app/DialogFragment': 'androidx/fragment/app/DialogFragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
    'android/support/v7/app/AppCompatDialogFragment': 'androidx/appcompat/app/AppCompatDialogFragment',
}
PATTERN = re.compile('|'.join(re.escape(k) for k in sorted(MAP, key=len, reverse=True)) + r'(?=[;<$.]|$)')
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(path):
    data = open(path, 'rb').read()
    count = struct.unpack_from('>H', data, 8)[0]
    out = [data[:10]]
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from('>H', data, pos + 1)[0]
            text = data[pos + 3:pos + 3 + n].decode('latin-1')
            new = PATTERN.sub(lambda m: MAP[m.group(0)], text)
            changed |= new != text
            raw = new.encode('latin-1')
            out.append(bytes([1]) + struct.pack('>H', len(raw)) + raw)
            pos += 3 + n
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    if changed:
        open(path, 'wb').write(b''.join(out))


for arg in sys.argv[1:]:
    if os.path.isdir(arg):
        for root, _, names in os.walk(arg):
            for name in names:
                if name.endswith('.class'):
                    jetify(os.path.join(root, name))
    else:
        jetify(arg)
