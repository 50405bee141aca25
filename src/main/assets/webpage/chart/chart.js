// Draws the records ChartActivity hands over (window.jalnora.getChartData(): a JSON list) as a
// table with one bar per row for the first value column.
function drawChart(title, dateKey, columns) {
  document.getElementById('title').textContent = title;
  var list = [];
  try { list = JSON.parse(window.jalnora.getChartData()) || []; } catch (e) {}
  var head = '<tr><th>日期</th>';
  for (var c = 0; c < columns.length; c++) head += '<th>' + columns[c][1] + '</th>';
  var max = 0;
  for (var i = 0; i < list.length; i++) max = Math.max(max, parseFloat(list[i][columns[0][0]]) || 0);
  var rows = '';
  for (var i = 0; i < list.length; i++) {
    var r = list[i];
    rows += '<tr><td>' + (r[dateKey] || '') + '</td>';
    for (var c = 0; c < columns.length; c++) {
      var v = r[columns[c][0]];
      rows += '<td>' + (v == null || v === '' ? '-' : v) + '</td>';
    }
    var w = max > 0 ? Math.round((parseFloat(r[columns[0][0]]) || 0) * 100 / max) : 0;
    rows += '</tr><tr><td colspan="' + (columns.length + 1) + '"><div class="bar" style="width:' + w + '%"></div></td></tr>';
  }
  document.getElementById('chart').innerHTML = list.length ? head + '</tr>' + rows : '<tr><td>这段时间没有记录</td></tr>';
}
function closePage() { window.jalnora.closeCurrentWindow(); }
