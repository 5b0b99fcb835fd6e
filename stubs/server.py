#!/usr/bin/env python3
"""Stand-in for the app's JSON server (.../json/json_out.php), which can't be had here.

A small HTTP server on 127.0.0.1 that answers the app's POSTs ({username, pass, func, ...}) from
a data file of its own (stubs/data.json by default), read again on every request and really
filtered for each request. The credentials are ignored. The requests are listed in README.md.

    python3 stubs/server.py [--port 8765] [--data stubs/data.json]

It prints the address to give the app (the system property nairan.server.url) on its first line.
"""
import argparse
import json
import math
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ALL = "\u0647\u0645\u0647"
AREA_KEYS = {'ostan': 'ostan_id', 'shahr': 'city_id', 'rousta': 'village_id', 'nah': 'nahieh_id', 'kom': 'komiteh_id'}
LIST_FIELDS = ('id_group', 'group_name', 'name_shahr', 'address_group')
NEAREST = 10


def given(request, name):
    """A filter's value, or '' when the request sets no filter (missing, empty or "all")."""
    value = str(request.get(name, ''))
    return '' if value == ALL else value


def sessions(group):
    """(kind, day, start, end) for each closed ("0") and open ("1") session of a group."""
    return [('0', s['day_name'], s['time_start'], s['time_end']) for s in group['jbasteh']] + \
        [('1', s['name_day_baz'], s['time_start_baz'], s['time_end_baz']) for s in group['jbaz']]


def matches(group, request):
    language = given(request, 'groupType')
    if language and group['language'] != language:
        return False
    if request.get('IsAdvanced') != '1':
        return True
    gender = given(request, 'jensiat')
    if gender and group['se_group'] != gender:
        return False
    venue = given(request, 'properties')
    if venue and not set(venue.split(' , ')) <= set(group['property_group'].split(' , ')):
        return False
    kind, day = given(request, 'noeJalseh'), given(request, 'day')
    start, end = given(request, 'timeStart'), given(request, 'timeEnd')
    return any((kind in ('', '2', k)) and (not day or day == d) and (not start or s >= start) and (not end or e <= end)
               for k, d, s, e in sessions(group))


def distance(group, request):
    lat, lng = float(request['lat']), float(request['lng'])
    return math.hypot(float(group['lat_g']) - lat, (float(group['lang_g']) - lng) * math.cos(math.radians(lat)))


def search_group(data, request):
    kind, key = request.get('type'), AREA_KEYS.get(request.get('type'))
    if key is None and kind != 'gps':
        return [{'result': 'false'}]
    found = [g for g in data['groups'] if (key is None or str(g[key]) == str(request.get('id_type'))) and matches(g, request)]
    if kind == 'gps':
        found = sorted(found, key=lambda g: distance(g, request))[:NEAREST]
    return [{'result': 'true'}] + [{k: g[k] for k in LIST_FIELDS} for g in found]


def answer(data, request):
    func = request.get('func', '')
    if func == 'list_update':
        since = str(request.get('last_update', ''))
        return [u for u in data['updates'] if u['date_time'] > since]
    if func.startswith('list_') and func[5:] in data['tables']:
        return data['tables'][func[5:]]
    if func == 'search_group':
        return search_group(data, request)
    if func == 'list_jalasat_group':
        found = [g for g in data['groups'] if str(g['id_group']) == str(request.get('id_group'))]
        return found[0] if found else {'result': 'false'}
    if func == 'group_by_country':
        found = [g for g in data['world_groups'] if str(g['id_country']) == str(request.get('id_country'))]
        return [{'result': 'true'}] + [{k: v for k, v in g.items() if k not in ('id_country', 'meetings')} for g in found]
    if func == 'meeting_by_group':
        found = [g['meetings'] for g in data['world_groups'] if str(g['id']) == str(request.get('id_group'))]
        return [{'result': 'true' if found else 'false'}] + (found[0] if found else [])
    return {'result': 'false'}


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8765)
    parser.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'))
    args = parser.parse_args()

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            request = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
            with open(args.data, encoding='utf-8') as f:
                body = json.dumps(answer(json.load(f), request), ensure_ascii=False).encode('utf-8')
            self.send_response(200)
            self.send_header('Content-Type', 'application/json; charset=utf-8')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, fmt, *log_args):
            pass

    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('http://127.0.0.1:%d/json/json_out.php' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
