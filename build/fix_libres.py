"""Makes a library's res (as its AAR ships it, for aapt 2) readable by aapt 1:
expands <macro> references, writes percentage dimens as fractions, declares every @+id (aapt 1 wants an id defined before it is used),
and drops an attribute that a declare-styleable lists twice."""
import re, sys, pathlib
root = pathlib.Path(sys.argv[1])
files = list(root.rglob('*.xml'))
macros = {}
for f in root.glob('values*/*.xml'):
    for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(encoding='utf-8')):
        macros[n] = v.strip()
ids = set()
for f in files:
    text = f.read_text(encoding='utf-8')
    ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
    new = re.sub(r'<macro [^>]*>[^<]*</macro>', '', text)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    for _ in range(3):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    def dedup(m):
        seen, out = set(), []
        for part in re.split(r'(?=<attr )', m.group(0)):
            n = re.match(r'<attr [^>]*?name="([^"]+)"', part)
            if n and n.group(1) in seen:
                part = re.sub(r'^<attr [^>]*?(/>|>.*?</attr>)', '', part, flags=re.S)
            elif n:
                seen.add(n.group(1))
            out.append(part)
        return ''.join(out)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedup, new, flags=re.S)
    if new != text:
        f.write_text(new, encoding='utf-8')
(root / 'values').mkdir(exist_ok=True)
(root / 'values' / 'zz_ids.xml').write_text(
    '<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
