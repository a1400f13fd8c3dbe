"""Pinned view ids are declared here too (aapt 1 wants them defined before the layouts).
aapt 1 places an id pinned in public.xml only below the number of resources of its type:
this writes unused filler resources so that every pinned index fits."""
import re, sys, os
res, out = sys.argv[1], sys.argv[2]
import glob
pub = ''.join(open(f, encoding='utf-8').read() for f in sorted(glob.glob(os.path.join(res, 'values', 'public*.xml'))))
need = {}
for t, i in re.findall(r'<public type="(\w+)" name="[^"]+" id="(0x[0-9a-fA-F]+)"', pub):
    need[t] = max(need.get(t, 0), (int(i, 16) & 0xffff) + 1)
values = {'string': '<string name="{n}">-</string>', 'array': '<string-array name="{n}"/>',
          'color': '<color name="{n}">#0000</color>', 'dimen': '<dimen name="{n}">0dp</dimen>',
          'drawable': '<drawable name="{n}">#0000</drawable>', 'id': '<item type="id" name="{n}"/>',
          'attr': '<attr name="{n}" format="integer"/>', 'integer': '<integer name="{n}">0</integer>'}
lines = [f'<item type="id" name="{n}"/>' for n in re.findall(r'<public type="id" name="([^"]+)"', pub)]
base = os.path.dirname(os.path.dirname(out))
for t, n in need.items():
    for k in range(n):
        name = f'zz_pad_{t}_{k}'
        if t in values:
            lines.append(values[t].format(n=name))
        else:
            os.makedirs(os.path.join(base, t), exist_ok=True)
            body = '<menu xmlns:android="http://schemas.android.com/apk/res/android"/>' if t == 'menu' else \
                '<View xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="0dp" android:layout_height="0dp"/>'
            open(os.path.join(base, t, name + '.xml'), 'w').write(body)
open(out, 'w').write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
