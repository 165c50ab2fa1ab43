-- Registers the stand-in site of stubs/site, served on localhost:8000, as one website with the pattern of its article pages.
insert into website (name, webname, website, status) values ('stub', 'Stand-in site', 'localhost:8000', 1);
insert into pattern (type, urlpattern, titleselect, authorselect, contentselect, websiteid, status)
	select 'news', '/news/[0-9]+[.]html', 'h1', '.author', '#content', id, 1 from website where name = 'stub';
