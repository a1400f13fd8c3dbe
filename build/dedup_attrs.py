"""Drops an attribute that a library's declare-styleable lists twice (aapt 1 refuses it)."""
import re, sys, pathlib
for f in pathlib.Path(sys.argv[1]).glob('values*/*.xml'):
    text = f.read_text(encoding='utf-8')
    def fix(m):
        seen, out = set(), []
        for line in re.split(r'(?=<attr )', m.group(0)):
            n = re.match(r'<attr name="([^"]+)"', line)
            if n and n.group(1) in seen:
                line = re.sub(r'^<attr [^>]*?(/>|>.*?</attr>)', '', line, flags=re.S)
            elif n:
                seen.add(n.group(1))
            out.append(line)
        return ''.join(out)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', fix, text, flags=re.S)
    if new != text:
        f.write_text(new, encoding='utf-8')
