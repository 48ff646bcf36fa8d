# Recomputes build/excluded-sources.txt (see the usage below); run from the project root.
import os,re,subprocess,sys,collections
ROOT=subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip(); SRC=ROOT+'/src/main/java'; LIST=ROOT+'/build/excluded-sources.txt'
files={}
for dp,dn,fn in os.walk(SRC):
    for f in fn:
        if f.endswith(('.java','.kt')):
            p=os.path.join(dp,f); files[os.path.relpath(p,SRC)]=open(p,encoding='utf-8',errors='replace').read()
decl={}  # (pkg,name)->set(files)
pkgof={}
for r,t in files.items():
    m=re.search(r'^\s*package\s+([\w.]+)',t,re.M); P=m.group(1) if m else ''
    pkgof[r]=P
    stem=os.path.basename(r).split('.')[0]
    decl.setdefault((P,stem),set()).add(r)
    if r.endswith('.kt'):
        for m in re.finditer(r'^(?:(?:public|internal|private|abstract|open|sealed|data|enum|inline|annotation|const)\s+)*(?:class|object|interface|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)',t,re.M):
            decl.setdefault((P,m.group(1)),set()).add(r)
bypkg=collections.defaultdict(dict)
for (P,n),fs in decl.items(): bypkg[P][n]=fs
def resolve(q):
    parts=q.split('.')
    for i in range(len(parts)-1,0,-1):
        P='.'.join(parts[:i]); n=parts[i]
        if (P,n) in decl: return decl[(P,n)]
    return set()
deps=collections.defaultdict(set)
for r,t in files.items():
    P=pkgof[r]; toks=set(re.findall(r'\b[A-Za-z_]\w*\b',t))
    d=set()
    for m in re.finditer(r'^import\s+(?:static\s+)?([\w.]+?)(\.\*)?\s*;?\s*$',t,re.M):
        if m.group(2):
            for n,fs in bypkg.get(m.group(1),{}).items():
                if n in toks: d|=fs
        else: d|=resolve(m.group(1))
    for n,fs in bypkg.get(P,{}).items():
        if n in toks: d|=fs
    for m in re.finditer(r'\bcom\.zaldezo\.[\w.]+',t): d|=resolve(m.group(0))
    d.discard(r)
    for x in d: deps[x].add(r)   # reverse: x is used by r
def closure(bad):
    out=set(bad); st=list(bad)
    while st:
        x=st.pop()
        for y in deps.get(x,()):
            if y not in out: out.add(y); st.append(y)
    return out
def excluded(): return set(l.strip() for l in open(LIST) if l.strip())
rx=re.compile(r'(?:file://)?'+re.escape(ROOT)+r'/target/staged-src/([^:\s]+\.(?:java|kt))')
closure_mode = '--closure' in sys.argv
# Usage: python3 build/relist.py [--from-empty] [--closure]
#   Builds (mvn -q compile) and moves every file that fails, (with --closure also the files that use it)
#   onto build/excluded-sources.txt until the build passes (--closure: also the files that use it). --from-empty first empties the list,
#   so everything that compiles now comes into the build.
if '--from-empty' in sys.argv: open(LIST,'w').write('')
for it in range(60):
    res=subprocess.run(['mvn','-B','-q','compile'],cwd=ROOT,capture_output=True,text=True)
    log=res.stdout+res.stderr; open(ROOT+'/target/relist-build.log','w').write(log)
    if res.returncode==0: print('BUILD OK after',it); break
    bad=set(m.group(1) for l in log.splitlines() if l.startswith('[ERROR]') or l.startswith('e: ') for m in [rx.search(l)] if m)
    bad&=set(files)
    if not bad: print('no parsable errors'); print(log[-3000:]); break
    ex=excluded(); new=(closure(bad) if closure_mode else bad)-ex
    print('iter',it,'errors in',len(bad),'excluding',len(new),'total',len(ex|new),flush=True)
    open(LIST,'w').write(''.join(x+'\n' for x in sorted(ex|new)))
